class Minimap {
    static Object cachedMap;
    static int rotation;

    static void clear(int arg0) {
        // No caller shows more.
    }
}
