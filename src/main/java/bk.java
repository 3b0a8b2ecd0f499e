class bk {
    static int[] K;

    static void a(byte arg0) {
        // No caller shows more.
    }
}
