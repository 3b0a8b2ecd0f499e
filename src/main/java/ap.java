class ap {
    static PacketType archive29;

    static void b(int arg0) {
        // No caller shows more.
    }
}
