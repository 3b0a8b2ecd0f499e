class qp {
    static AsyncLoader loadingArchive3Text = new AsyncLoader("Loading archive 3 - ", null, null, null);

    static void a(int arg0) {
        // No caller shows more.
    }
}
