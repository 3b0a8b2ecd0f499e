class ei {
    static int N;
    static int S;

    static void c(byte arg0) {
        // No caller shows more.
    }
}
