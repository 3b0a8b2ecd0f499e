class bk {
    static int[] K;
    static bkL L;

    static void a(byte arg0) {
        // No caller shows more.
    }
}
