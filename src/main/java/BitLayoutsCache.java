class BitLayoutsCache {
    void flush(int arg0) {
        // No caller shows more.
    }

    BitLayout lookup(int arg0, int arg1) {
        // No caller shows more.
        return null;
    }
}
