class bb {
    static bp b;
    static bbF f;

    static void a(int arg0) {
        // No caller shows more.
    }
}
