class Preloader {
    int bitDepth;
    int height;
    static PacketType packetType;
    static Object pending;
    int width;

    static void preload(int arg0, int arg1) {
        // No caller shows more.
    }

    static void showProgress(boolean arg0, boolean arg1) {
        // No caller shows more.
    }

    static void start(boolean arg0, boolean arg1) {
        // No caller shows more.
    }
}
