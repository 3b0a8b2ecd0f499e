class hb {
    static AsyncLoader loadingSw3dText = new AsyncLoader("Loading SW3D - ", null, null, null);

    static void reset(int arg0) {
        // No caller shows more.
    }
}
