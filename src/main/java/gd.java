class gd {
    static int mapCentreX;

    static void e(int arg0) {
        // No caller shows more.
    }
}
