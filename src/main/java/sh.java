class sh {
    static ArchiveTextureProvider b;

    static void a(byte arg0) {
        // No caller shows more.
    }
}
