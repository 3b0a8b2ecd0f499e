class rg {
    static boolean[] o;

    static void a(int arg0) {
        // No caller shows more.
    }
}
