/**
 * Keeps a shared static array of dirty flags, which is null until something assigns it.
 */
class ChangeFlags {
    static boolean[] dirty;
}
