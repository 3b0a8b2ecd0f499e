class bb {
    static AsyncLoader loadingMessage = new AsyncLoader("Loading JAGDX - ", null, null, null);

    static void a(int arg0) {
        // No caller shows more.
    }
}
