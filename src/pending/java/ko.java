class ko {
    static boolean K;
    static LinkGrounds[] altGrounds;
    static int linkType;
    static Object sceneData;

    ko() {
    }

    void a(int arg0, boolean arg1, byte arg2, int arg3, Object arg4, int arg5, int arg6, int arg7) {
        // No caller shows more.
    }

    void a(Object arg0, int arg1, int arg2, boolean arg3, int arg4) {
        // No caller shows more.
    }

    void a(int arg0, String arg1) {
        // No caller shows more.
    }

    boolean b(byte arg0) {
        // No caller shows more.
        return false;
    }

    void c(int arg0) {
        // No caller shows more.
    }

    void e(int arg0) {
        // No caller shows more.
    }

    static Ads findPanel(Entity arg0) {
        // No caller shows more.
        return null;
    }

    java.net.URL getCodeBase() {
        // No caller shows more.
        return null;
    }

    int[] getParameter(String arg0) {
        // No caller shows more.
        return null;
    }

    static void renderGroup(CacheEntry[] arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7, int arg8, int arg9) {
        // No caller shows more.
    }

    static void renderGroup(Entity[] arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7, int arg8, int arg9) {
        // No caller shows more.
    }
}
