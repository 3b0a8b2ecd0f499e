class kv {
    static int K;
    static int O;

    static void a(byte arg0) {
        // No caller shows more.
    }
}
