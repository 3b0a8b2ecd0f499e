class d {
    static long S;
    static int T;

    static void k(int arg0) {
        // No caller shows more.
    }
}
