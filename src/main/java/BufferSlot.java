interface BufferSlot {
    default void upload(int arg0, int arg1, int arg2, jaclib.memory.heap.NativeHeapBuffer arg3) {
        // No caller shows more.
    }
}
