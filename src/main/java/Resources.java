class Resources {
    static short[] searchResults;
    static Object sheet;
    static int textureData;

    static Entity find(int arg0, int arg1, byte arg2) {
        // No caller shows more.
        return null;
    }

    static Entity findMenu(int arg0, int arg1, byte arg2) {
        // No caller shows more.
        return null;
    }

    static void loadFrame(Toolkit arg0, byte arg1) {
        // No caller shows more.
    }
}
