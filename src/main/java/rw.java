class rw {
    static int i;
    static PacketType k;

    static void a(boolean arg0) {
        // No caller shows more.
    }
}
