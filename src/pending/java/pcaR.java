class pcaR {
    int a(byte arg0) {
        // No caller shows more.
        return 0;
    }

    void d(int arg0) {
        // No caller shows more.
    }
}
