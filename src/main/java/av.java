class av {
    static PacketType E;

    static void b(boolean arg0) {
        // No caller shows more.
    }
}
