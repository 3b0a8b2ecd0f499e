class ap {
    static PacketType k;

    static void b(int arg0) {
        // No caller shows more.
    }
}
