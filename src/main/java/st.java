class st {
    static PacketType b;
    static AsyncLoader l = new AsyncLoader("Please wait", null, null, null);
    static AsyncLoader o = new AsyncLoader("Freeing memory", null, null, null);
    static int p;

    static void a(int arg0, byte arg1, int arg2, Entity arg3) {
        // No caller shows more.
    }

    static void a(byte arg0) {
        // No caller shows more.
    }
}
