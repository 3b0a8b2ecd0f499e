class ra {
    static kr s;

    static void a(byte arg0) {
        // No caller shows more.
    }

    static void a(int arg0) {
        // No caller shows more.
    }
}
