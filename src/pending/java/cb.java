class cb {
    static cbI i;

    static void a(int arg0) {
        // No caller shows more.
    }
}
