class RenderCache {
    static IntMap cache;
    static AsyncLoader loader;

    static void reset(int arg0) {
        // No caller shows more.
    }
}
