class qp {
    static YBoundC c;

    static void a(int arg0) {
        // No caller shows more.
    }
}
