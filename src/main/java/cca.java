class cca {
    static int i;
    static int m;

    static void a(int arg0) {
        // No caller shows more.
    }
}
