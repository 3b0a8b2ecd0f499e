class rt {
    static AsyncLoader C = new AsyncLoader("Loaded archive 31", null, null, null);
    static int[] E;
    static int H;

    static void b(boolean arg0) {
        // No caller shows more.
    }
}
