class td {
    static PacketType R;

    static void a(int arg0, int arg1, int arg2, Entity arg3) {
        // No caller shows more.
    }

    static void e(byte arg0) {
        // No caller shows more.
    }
}
