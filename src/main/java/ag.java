class ag {
    static int[] u;

    static void a(int arg0) {
        // No caller shows more.
    }

    static void b(int arg0) {
        // No caller shows more.
    }
}
