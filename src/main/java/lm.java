class lm {
    static AsyncLoader wordpackLoadedText = new AsyncLoader("Loaded wordpack", null, null, null);

    static void i(int arg0) {
        // No caller shows more.
    }
}
