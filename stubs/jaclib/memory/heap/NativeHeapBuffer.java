/*
 * Stand-in for the native memory library (jaclib): a buffer cut from a NativeHeap, a range of
 * the heap's byte array.
 */
package jaclib.memory.heap;

import jaclib.memory.Buffer;

public class NativeHeapBuffer extends Buffer {
    /** The size in bytes. */
    public final int a;

    NativeHeapBuffer(NativeHeap heap, int start, int size) {
        super(heap.memory, start, size, heap.base);
        a = size;
    }
}
