class RegionCache {
    static BoundedCache cache;
    static Object data;
    static Object entries;

    static void reset(int arg0) {
        // No caller shows more.
    }
}
