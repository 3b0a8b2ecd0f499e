/**
 * The base of PacketBuffer, a node so that buffers can be queued: putBytes writes an array into
 * it as writeBytes does.
 */
abstract class LoadBuffer extends CanvasHandle {
    LoadBuffer() {
    }

    /** Writes arg2 bytes of arg0 from index arg1. */
    abstract void writeBytes(byte[] arg0, int arg1, int arg2, int arg3);

    /** The same as writeBytes. */
    void putBytes(byte[] arg0, int arg1, int arg2, int arg3) {
        writeBytes(arg0, arg1, arg2, arg3);
    }
}
