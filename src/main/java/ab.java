class ab {
    static int n;

    static void a(byte arg0) {
        // No caller shows more.
    }

    /**
     * The build mode whose id is id: jb.liveLogin, iba.D or db.wipMode, or null for any other id.
     */
    static Login a(int id, byte junk) {
        // Modes are checked in this order and the first one with a matching id wins. A null entry
        // is skipped.
        Login[] modes = { jb.liveLogin, SoftwareRasterizer.rcLogin, db.wipMode };
        for (Login mode : modes) {
            if (mode != null && mode.id == id) {
                return mode;
            }
        }
        return null;
    }
}
