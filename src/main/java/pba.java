class pba {
    static PacketType huffmanArchive;

    static void a(int arg0) {
        // No caller shows more.
    }
}
