class gca {
    static bp b;
    static int d;

    static void b(int arg0) {
        // No caller shows more.
    }
}
