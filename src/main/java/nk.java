class nk {
    static int lastErrorCount;

    static void a(int arg0) {
        // No caller shows more.
    }
}
