class sk {
    static qt H;

    static void b(byte arg0) {
        // No caller shows more.
    }

    static void d(int arg0) {
        // No caller shows more.
    }
}
