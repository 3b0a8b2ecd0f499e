class hn {
    static AsyncLoader loadedArchivesText = new AsyncLoader("Loaded archives", null, null, null);

    static void a(int arg0) {
        // No caller shows more.
    }
}
