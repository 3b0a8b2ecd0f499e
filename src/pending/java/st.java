class st {
    static PacketType b;
    static ResourceCache l;
    static GlTextureO o;
    static int p;

    static void a(int arg0, byte arg1, int arg2, Entity arg3) {
        // No caller shows more.
    }

    static void a(byte arg0) {
        // No caller shows more.
    }
}
