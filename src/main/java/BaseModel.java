class BaseModel extends WallEntity {
    int baseX;
    int baseZ;
    static IntMap cache;
    static int emittedTotal;
    int flags;
    static Entity focusedEntity;
    boolean loaded;
    int localX;
    int localZ;
    static int lookAtStep;
    int offsetY;
    static int pingCount;
    Stats renderer;
    int rotation;
    static int third;
    int worldX;
    int worldZ;

    BaseModel() {
    }

    BaseModel(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, Object arg6) {
    }

    static ModelHandle buildSprite(int arg0, int arg1, byte arg2, int arg3, ModelHandle arg4, int arg5, int arg6, int arg7, int arg8, Renderer arg9, int arg10, int arg11, int arg12, Object arg13, int arg14) {
        // No caller shows more.
        return null;
    }

    static int bytesPerPixel(int arg0, int arg1) {
        // No caller shows more.
        return 0;
    }

    /** The CRC-32 of the first arg2 bytes of arg0. */
    static int checksum(byte[] arg0, int arg1, int arg2) {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        // Reading starts at index 0 whatever arg1 is, and arg2 must not exceed arg0.length.
        crc.update(arg0, 0, arg2);
        // getValue ranges from 0 to 2^32 - 1, and the cast keeps the low 32 bits, so 0xFFFFFFFF
        // comes out as -1.
        return (int) crc.getValue();
    }

    public RenderResult draw(boolean arg0, RenderTargetToolkit arg1) {
        // No caller shows more.
        return null;
    }

    Collider loadSource(boolean arg0, Toolkit arg1) {
        // No caller shows more.
        return null;
    }

    Object occlusionFlags(int arg0) {
        // No caller shows more.
        return null;
    }
}
