class TypeCache {
    void clear(int arg0) {
        // No caller shows more.
    }

    void resize(int arg0, int arg1, int arg2) {
        // No caller shows more.
    }
}
