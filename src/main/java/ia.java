class ia {
    static AsyncLoader game0Name = new AsyncLoader("game0", null, null, null);

    static void d(int arg0) {
        // No caller shows more.
    }
}
