class LaunchOptions {
    /** Language: 0 English, 1 German, 2 French, 3 Portuguese. */
    static int language;
    /** Build mode (modewhat): jb.liveLogin live, iba.D rc or db.wipMode wip. */
    static Login buildMode;
    static boolean q;

    static void e(int arg0) {
        // No caller shows more.
    }
}
