class qe {
    static PacketType s;

    static void a(int arg0) {
        // No caller shows more.
    }
}
