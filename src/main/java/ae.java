class ae {
    static int c;
    static short[] e;
    static AsyncLoader connectingMessage = new AsyncLoader("Connecting to update server", null, null, null);

    static boolean a(boolean arg0) {
        // No caller shows more.
        return false;
    }

    static void b(int arg0) {
        // No caller shows more.
    }
}
