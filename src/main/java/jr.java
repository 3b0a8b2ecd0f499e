class jr {
    static jrN n;

    static void a(byte arg0) {
        // No caller shows more.
    }
}
