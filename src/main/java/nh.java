class nh {
    static boolean loadComplete;

    static void a(byte arg0) {
        // No caller shows more.
    }
}
