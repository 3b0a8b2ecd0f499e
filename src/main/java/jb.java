class jb {
    static AsyncLoader a = new AsyncLoader("Loaded JAGDX", null, null, null);
    /** The live build mode (modewhat 0). */
    static Login liveLogin = new Login("LIVE", 0);

    static void a(int arg0) {
        // No caller shows more.
    }
}
