/*
 * Stand-in for the native OpenGL binding's mapped buffer (jaggl). With no GL context no buffer
 * object can be mapped, so mapping fails and the caller keeps to its own staging memory.
 */
package jaggl;

import jaclib.memory.Buffer;

public class MapBuffer extends Buffer {
    public MapBuffer() {
        super(0);
    }

    /** Whether a buffer object is mapped now: never, here. */
    public boolean a() {
        return false;
    }

    /** Maps size bytes of the buffer bound to target; fails, as no GL context exists. */
    public boolean a(int target, int size, int access) {
        return false;
    }

    /** Unmaps the buffer; reports success, since nothing is mapped. */
    public boolean b() {
        return true;
    }
}
