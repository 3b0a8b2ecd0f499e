class sw {
    static ModelCache2 y;

    static void clearCachedEv(int arg0) {
        // No caller shows more.
    }
}
