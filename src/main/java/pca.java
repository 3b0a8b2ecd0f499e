class pca {
    static PacketType r;

    static void b(byte arg0) {
        // No caller shows more.
    }
}
