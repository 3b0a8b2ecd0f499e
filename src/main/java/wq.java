class wq {
    static boolean N;

    static void b(boolean arg0) {
        // No caller shows more.
    }
}
