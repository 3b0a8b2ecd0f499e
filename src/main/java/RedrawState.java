/**
 * Two separate static boolean arrays, dirty and regionDirty, both null until assigned.
 */
class RedrawState {
    static boolean[] dirty;
    static boolean[] regionDirty;
}
