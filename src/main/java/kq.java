class kq {
    static int G;
    static AsyncLoader updateServerConnectedText = new AsyncLoader("Connected to update server", null, null, null);

    static void a(byte arg0) {
        // No caller shows more.
    }

    static void b(byte arg0) {
        // No caller shows more.
    }
}
