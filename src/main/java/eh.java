class eh {
    static int b;
    static long resizeDeadline;
    static CacheManager2 h;

    static void a(byte arg0) {
        // No caller shows more.
    }
}
