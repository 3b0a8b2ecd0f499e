class gea {
    static int Q;

    static void b(byte arg0) {
        // No caller shows more.
    }

    static void d(int arg0) {
        // No caller shows more.
    }
}
