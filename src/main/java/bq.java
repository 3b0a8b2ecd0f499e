class bq {
    static AsyncLoader j_2 = new AsyncLoader("Loading JACLIB - ", null, null, null);

    static void b(int arg0) {
        // No caller shows more.
    }
}
