class GlBuffer {
    int capacity;
    static int phase;

    void bind(int arg0) {
        // No caller shows more.
    }
}
