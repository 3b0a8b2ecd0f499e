class hd {
    static AsyncLoader loadedArchive8Text = new AsyncLoader("Loaded archive 8", null, null, null);

    static void a(byte arg0) {
        // No caller shows more.
    }
}
