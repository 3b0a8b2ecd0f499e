class oc {
    /** Language: 0 English, 1 German, 2 French, 3 Portuguese. */
    static int m;
    /** Build mode (modewhat): jb.liveLogin live, iba.D rc or db.wipMode wip. */
    static Login p;
    static boolean q;

    static void e(int arg0) {
        // No caller shows more.
    }
}
