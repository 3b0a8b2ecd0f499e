class hl {
    static gr N;
    static AsyncLoader loadingArchivesText = new AsyncLoader("Loading archives - ", null, null, null);

    static void l(int arg0) {
        // No caller shows more.
    }
}
