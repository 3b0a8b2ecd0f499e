class fba {
    static int h;
    static AsyncLoader i = new AsyncLoader("Loading archive 12 - ", null, null, null);
    static PacketType u;

    static void b(byte arg0) {
        // No caller shows more.
    }
}
