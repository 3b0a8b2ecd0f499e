class ie {
    static AsyncLoader b = new AsyncLoader("Map grids made", null, null, null);
    static AsyncLoader e = new AsyncLoader("Loading archive 28 - ", null, null, null);
    static int f;

    static void b(byte arg0) {
        // No caller shows more.
    }
}
