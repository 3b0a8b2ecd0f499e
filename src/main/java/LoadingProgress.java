/**
 * Holds two AsyncLoaders built from fixed text when the class initializes, and an int percent.
 */
class LoadingProgress {
    static AsyncLoader b = new AsyncLoader("Map grids made", null, null, null);
    static AsyncLoader loadingArchive28Text = new AsyncLoader("Loading archive 28 - ", null, null, null);
    static int percent;

    static void b(byte arg0) {
        // No caller shows more.
    }
}
