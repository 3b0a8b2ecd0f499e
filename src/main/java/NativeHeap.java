class NativeHeap {
    long base;
    byte[] memory;
    int top;

    NativeHeap() {
    }

    NativeHeap(int arg0) {
    }

    jaclib.memory.heap.NativeHeapBuffer a(int arg0, boolean arg1) {
        // No caller shows more.
        return null;
    }

    void b() {
        // No caller shows more.
    }
}
