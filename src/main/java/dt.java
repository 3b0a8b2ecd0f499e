class dt {
    int a;
    static boolean[] b;
    int targetType;

    static void a(int arg0) {
        // No caller shows more.
    }
}
