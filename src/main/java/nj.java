class nj {
    static int Ib;

    static void w(int arg0) {
        // No caller shows more.
    }
}
