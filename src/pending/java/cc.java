class cc {
    static PacketType e;
    static boolean g;
    static ccH_2 h_2;

    static void a(int arg0) {
        // No caller shows more.
    }
}
