class lca {
    static GlTexture2M m;
    static qc n;
    static int o;

    static void d(int arg0) {
        // No caller shows more.
    }
}
