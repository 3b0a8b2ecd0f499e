class ul {
    static ulW w;

    static void c(int arg0) {
        // No caller shows more.
    }

    static void e(int arg0) {
        // No caller shows more.
    }

    static boolean f(int arg0) {
        // No caller shows more.
        return false;
    }
}
