class i {
    static int Db;

    static void e(int arg0) {
        // No caller shows more.
    }
}
