class BufferSizes {
    /** A byte array of size bytes, from the shared pools when one of that size is free. */
    static byte[] get(int size) {
        return TileRenderer.obtainBuffer(1, size);
    }
}
