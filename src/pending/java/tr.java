class tr {
    static int c;
    static int d;
    static trH h;

    static void b(byte arg0) {
        // No caller shows more.
    }
}
