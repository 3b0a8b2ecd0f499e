/**
 * Holds one fixed-text AsyncLoader and two zero-initialised static ints; its method does nothing.
 */
class tr {
    static int c;
    static int d;
    static AsyncLoader loadingArchive23Text = new AsyncLoader("Loading archive 23 - ", null, null, null);

    static void b(byte arg0) {
        // No caller shows more.
    }
}
