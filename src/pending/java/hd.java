class hd {
    static ResourceCache l;

    static void a(byte arg0) {
        // No caller shows more.
    }
}
