class tf {
    static int G;
    static Connection I;

    static void d(int arg0) {
        // No caller shows more.
    }
}
