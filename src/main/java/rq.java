class rq {
    static AsyncLoader checkingArchivesText = new AsyncLoader("Checking archives - ", null, null, null);

    static void b(int arg0) {
        // No caller shows more.
    }
}
