class ia {
    static AsyncLoader j = new AsyncLoader("game0", null, null, null);

    static void d(int arg0) {
        // No caller shows more.
    }
}
