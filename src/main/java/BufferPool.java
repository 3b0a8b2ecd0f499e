class BufferPool extends ObjectCache {
    BufferPool() {
    }

    BufferPool(int arg0, int arg1) {
    }

    static Object take(int arg0) {
        // No caller shows more.
        return null;
    }
}
