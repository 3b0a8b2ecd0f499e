class hb {
    static AsyncLoader C = new AsyncLoader("Loading SW3D - ", null, null, null);

    static void reset(int arg0) {
        // No caller shows more.
    }
}
