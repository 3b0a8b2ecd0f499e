class Ads {
    static Camera current;
    static int device;
    int m;
    static BuildMode r;
    int s;
    int settings;
    static int store;

    Ads() {
    }

    Ads(int arg0, int arg1) {
    }

    Object a(byte arg0) {
        // No caller shows more.
        return null;
    }

    static void a(int arg0) {
        // No caller shows more.
    }

    boolean b(int arg0) {
        // No caller shows more.
        return false;
    }

    int c(byte arg0) {
        // No caller shows more.
        return 0;
    }

    Object getMask(byte arg0) {
        // No caller shows more.
        return null;
    }

    boolean hasOption(int arg0, byte arg1) {
        // No caller shows more.
        return false;
    }

    static void loadTile(int arg0, int arg1, int arg2) {
        // No caller shows more.
    }
}
