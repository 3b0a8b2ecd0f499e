class lh {
    static boolean a;

    static void a(byte arg0) {
        // No caller shows more.
    }
}
