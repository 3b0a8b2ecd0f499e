class rw {
    static int i;
    static PacketType spriteArchive;

    static void a(boolean arg0) {
        // No caller shows more.
    }
}
