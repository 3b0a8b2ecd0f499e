class lv {
    static AsyncLoader archive3LoadedText = new AsyncLoader("Loaded archive 3", null, null, null);

    static void a(int arg0) {
        // No caller shows more.
    }
}
