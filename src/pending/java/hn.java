class hn {
    static GlTexture2M m;

    static void a(int arg0) {
        // No caller shows more.
    }
}
