/*
 * Stand-in for the native Direct3D binding (jagdx): a vertex buffer. None is made here; the
 * calls fail.
 */
package jagdx;

import jaclib.memory.Buffer;
import jaclib.memory.Source;

public class IDirect3DVertexBuffer {
    /** Releases the buffer. */
    public void a(byte check) {
    }

    public int Lock(int offset, int size, int flags, Buffer target) {
        return wu.FAILED;
    }

    public int Unlock() {
        return wu.FAILED;
    }

    /** Copies size bytes of source into the buffer at offset. */
    public boolean a(Source source, int sourceOffset, int offset, int size, int flags) {
        return false;
    }
}
