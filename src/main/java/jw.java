class jw {
    static void releaseBuffers() {
        // No caller shows more.
    }
}
