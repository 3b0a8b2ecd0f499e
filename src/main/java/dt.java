class dt {
    int a;
    static boolean[] b;
    int c;

    static void a(int arg0) {
        // No caller shows more.
    }
}
