class km {
    static aca[] a;

    static void a(byte arg0) {
        // No caller shows more.
    }
}
