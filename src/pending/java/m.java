class m {
    static Connection a;
    static int d;

    static void a(int arg0) {
        // No caller shows more.
    }
}
