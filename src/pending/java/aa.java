class aa {
    static int B;
    static int k;
    static int s;
    static int y;

    static void a(GlTextureO arg0, FloorLoader arg1, int arg2, ResourceCache arg3, int arg4, CacheManager3 arg5, VarbitStore arg6) {
        // No caller shows more.
    }

    static void clearState() {
        // No caller shows more.
    }
}
