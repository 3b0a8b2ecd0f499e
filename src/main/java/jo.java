class jo {
    static AsyncLoader connectionLostText = new AsyncLoader("Connection lost", null, null, null);
    static int[][] F;

    static void c(byte arg0) {
        // No caller shows more.
    }
}
