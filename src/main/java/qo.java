class qo {
    static byte[][] t;

    static void b(int arg0) {
        // No caller shows more.
    }
}
