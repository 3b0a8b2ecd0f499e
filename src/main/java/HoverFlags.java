/**
 * Holds one static boolean, active, with no logic of its own.
 */
class HoverFlags {
    static boolean active;
}
