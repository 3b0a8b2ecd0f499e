class pca {
    static pcaR r;

    static void b(byte arg0) {
        // No caller shows more.
    }
}
