/**
 * Shares two IntMap tables, a boolean array, a default int and a selection switch statically,
 * beside a static test taking three ints.
 */
class Flags {
    static IntMap cache;
    static int defaultFlags;
    static boolean[] enabled;
    static boolean keepSelection;
    static IntMap registry;

    static boolean test(int arg0, int arg1, int arg2) {
        // No caller shows more.
        return false;
    }
}
