class st {
    static PacketType archive17;
    static AsyncLoader pleaseWaitText = new AsyncLoader("Please wait", null, null, null);
    static AsyncLoader freeingMemoryText = new AsyncLoader("Freeing memory", null, null, null);
    static int p;

    static void a(int arg0, byte arg1, int arg2, Entity arg3) {
        // No caller shows more.
    }

    static void a(byte arg0) {
        // No caller shows more.
    }
}
