class rj {
    static void a(int arg0, boolean arg1, int arg2, int arg3, int arg4) {
        // No caller shows more.
    }

    static Object a(int arg0, int arg1, byte arg2) {
        // No caller shows more.
        return null;
    }

    static void a(PacketType arg0, int arg1) {
        // No caller shows more.
    }

    static void b(byte arg0) {
        // No caller shows more.
    }
}
