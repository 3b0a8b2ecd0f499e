class CacheBuffer {
    /**
     * The body is empty: clearing changes nothing, as the class holds no state.
     */
    void clear(int arg0) {
        // No caller shows more.
    }
}
