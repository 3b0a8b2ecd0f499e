class dg {
    static Scene[] players;
    static AsyncLoader loadedGlMessage = new AsyncLoader("Loaded JAGGL", null, null, null);

    static void a(int arg0) {
        // No caller shows more.
    }
}
