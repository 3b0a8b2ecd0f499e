/*
 * Stand-in for the native memory library (jaclib): a heap of a fixed size, here one Java byte
 * array, from which buffers are cut.
 */
package jaclib.memory.heap;

import jaclib.memory.Buffer;

public class NativeHeap {
    final byte[] memory;
    final long base;
    private int top;

    public NativeHeap(int size) {
        memory = new byte[size];
        base = Buffer.newBase(size);
    }

    /**
     * Cuts a buffer of size bytes from the heap, zeroed when clear is set; a heap that is full or
     * released gives an OutOfMemoryError.
     */
    public synchronized NativeHeapBuffer a(int size, boolean clear) {
        if (top + size > memory.length) {
            throw new OutOfMemoryError("native heap full");
        }
        int start = top;
        NativeHeapBuffer buffer = new NativeHeapBuffer(this, start, size);
        top += size;
        if (clear) {
            java.util.Arrays.fill(memory, start, start + size, (byte) 0);
        }
        return buffer;
    }

    /** Releases the heap: nothing more can be cut from it. */
    public synchronized void b() {
        top = memory.length;
    }
}
