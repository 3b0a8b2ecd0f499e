class fv {
    static AsyncLoader loadedMemoryLibMessage = new AsyncLoader("Loaded JACLIB", null, null, null);
    static int k;
    static int o;

    static void a(byte arg0) {
        // No caller shows more.
    }
}
