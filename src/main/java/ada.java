class ada {
    static PacketType a;
    static int lastChangeCycle;

    static void a(int arg0) {
        // No caller shows more.
    }

    static boolean a(int arg0, boolean arg1) {
        // No caller shows more.
        return false;
    }
}
