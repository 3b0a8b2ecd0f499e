class av {
    static PacketType archive15;

    static void b(boolean arg0) {
        // No caller shows more.
    }
}
