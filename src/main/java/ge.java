class ge {
    static int q;

    static void a(int arg0) {
        // No caller shows more.
    }

    static void a(int arg0, jvB arg1, PacketType arg2) {
        // No caller shows more.
    }
}
