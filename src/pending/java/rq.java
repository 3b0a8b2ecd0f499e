class rq {
    static YBoundC c;

    static void b(int arg0) {
        // No caller shows more.
    }
}
