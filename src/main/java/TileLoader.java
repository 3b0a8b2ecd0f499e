class TileLoader {
    static int parseSetting(String arg0, int arg1) {
        // No caller shows more.
        return 0;
    }

    static Object scaleFactor(int arg0, int arg1, int arg2) {
        // No caller shows more.
        return null;
    }
}
