class eea {
    static AsyncLoader loadingTexturesMessage = new AsyncLoader("Loading textures - ", null, null, null);

    static void a(int arg0) {
        // No caller shows more.
    }
}
