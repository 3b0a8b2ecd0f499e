class kl {
    static int e;
    static int[] g;
    static int[] h;

    static void a(PacketType arg0, dvK arg1, byte arg2, GlTexture2M arg3, tdR arg4) {
        // No caller shows more.
    }

    static void c(int arg0) {
        // No caller shows more.
    }
}
