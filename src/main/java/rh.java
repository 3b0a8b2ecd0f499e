class rh {
    static rhW[] w;

    static void a(int arg0) {
        // No caller shows more.
    }
}
