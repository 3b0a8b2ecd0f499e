class sh {
    static ArchiveTextureProvider textureProvider;

    static void a(byte arg0) {
        // No caller shows more.
    }
}
