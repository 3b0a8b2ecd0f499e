class ei {
    static int N;
    static PacketType S;

    static void c(byte arg0) {
        // No caller shows more.
    }
}
