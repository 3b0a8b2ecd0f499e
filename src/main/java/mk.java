class mk {
    static PacketType A;

    static void d(int arg0) {
        // No caller shows more.
    }
}
