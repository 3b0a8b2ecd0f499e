class eea {
    static AsyncLoader d = new AsyncLoader("Loading textures - ", null, null, null);

    static void a(int arg0) {
        // No caller shows more.
    }
}
