class dca {
    static AsyncLoader archivesCheckedMessage = new AsyncLoader("Archives checked", null, null, null);

    static void a(byte arg0) {
        // No caller shows more.
    }

    static void a(PacketType arg0, byte arg1) {
        // No caller shows more.
    }
}
