class oca {
    static AsyncLoader g = new AsyncLoader("Loaded core fonts", null, null, null);

    static void a(int arg0) {
        // No caller shows more.
    }
}
