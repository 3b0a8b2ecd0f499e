class qp {
    static AsyncLoader c = new AsyncLoader("Loading archive 3 - ", null, null, null);

    static void a(int arg0) {
        // No caller shows more.
    }
}
