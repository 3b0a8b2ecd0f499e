class pg {
    static void a(int arg0) {
        // No caller shows more.
    }

    /**
     * True for the modes whose servers sit on the code base host at ports 40000 + id and 50000 +
     * id: every known mode but gv.c (live) and fp.localMode (local).
     */
    static boolean a(LabelSet mode, int junk) {
        // This is an identity test. Null always gives false, and any LabelSet object other than
        // these two fields gives true.
        return mode != null && mode != ServerMode.liveMode && mode != fp.localMode;
    }
}
