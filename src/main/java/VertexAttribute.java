/**
 * Both constructors ignore their arguments, readSkipCount returns zero for any input, and cache
 * starts null.
 */
class VertexAttribute {
    static IntMap cache;

    VertexAttribute() {
    }

    VertexAttribute(BufferHandle arg0, int arg1, int arg2, int arg3) {
    }

    static int readSkipCount(int arg0, PacketBuffer arg1) {
        // No caller shows more.
        return 0;
    }
}
