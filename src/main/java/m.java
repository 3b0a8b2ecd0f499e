class m {
    static Connection a;
    static ep d;

    static void a(int arg0) {
        // No caller shows more.
    }
}
