class lr {
    static boolean m;

    static void a(int arg0) {
        // No caller shows more.
    }
}
