class qt {
    static int m;

    qt() {
    }

    qt(Object arg0, Object arg1, Object arg2) {
    }

    static PacketType a(boolean arg0, int arg1, boolean arg2, int arg3, int arg4) {
        // No caller shows more.
        return null;
    }

    static void b(byte arg0) {
        // No caller shows more.
    }
}
