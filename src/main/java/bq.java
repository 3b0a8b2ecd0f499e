class bq {
    static AsyncLoader loadingMessage = new AsyncLoader("Loading JACLIB - ", null, null, null);

    static void b(int arg0) {
        // No caller shows more.
    }
}
