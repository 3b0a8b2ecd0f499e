class BuildMode {
    Object d;
    static BoundedCache font;
    int[] h;
    Object l;
    Object m;
    static String osArch;
    static String osName;
    static int platform;
    java.awt.Component q;

    wkJ_2 a(Object arg0, int[] arg1, int arg2) {
        // No caller shows more.
        return null;
    }

    CacheEntry openFile(String arg0, boolean arg1, byte arg2) {
        // No caller shows more.
        return null;
    }

    void register(int arg0, PendingB arg1, byte arg2) {
        // No caller shows more.
    }
}
