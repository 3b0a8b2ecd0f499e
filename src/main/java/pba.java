class pba {
    static PacketType d;

    static void a(int arg0) {
        // No caller shows more.
    }
}
