class oca {
    static AsyncLoader coreFontsLoadedText = new AsyncLoader("Loaded core fonts", null, null, null);

    static void a(int arg0) {
        // No caller shows more.
    }
}
