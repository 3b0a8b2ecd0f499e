class qe {
    static PacketType libraryArchive;

    static void a(int arg0) {
        // No caller shows more.
    }
}
