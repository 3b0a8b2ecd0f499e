/**
 * Two static booleans, open and resetPending, both false until code sets them.
 */
class MenuFlags {
    static boolean open;
    static boolean resetPending;
}
