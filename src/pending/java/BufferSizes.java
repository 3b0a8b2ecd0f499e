class BufferSizes {
    static Object get(int arg0) {
        // No caller shows more.
        return null;
    }
}
