/**
 * Holds one fixed-text AsyncLoader, an int array and an int; its method does nothing.
 */
class rt {
    static AsyncLoader loadedArchive31Text = new AsyncLoader("Loaded archive 31", null, null, null);
    static int[] changeRing;
    static int H;

    static void b(boolean arg0) {
        // No caller shows more.
    }
}
