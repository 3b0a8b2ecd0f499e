class Stats {
    Integer[] buffers;
    static IntMap cache;
    static boolean changed;
    static int chatCycle;
    int clock;
    static int count;
    LineDrawer culling;
    static Object current;
    Queue entities;
    static StatsFocus focus;
    int fogColour;
    boolean fogEnabled;
    float fogEnd;
    int fogMode;
    float fogStart;
    static int heading;
    static java.awt.Component itemCache;
    int k;
    int l;
    Integer[] layers;
    byte level;
    int maxX;
    int maxY;
    int minX;
    int minY;
    int nearClip;
    int nextSlot;
    int o;
    int originX;
    int originY;
    int originZ;
    TaskQueue particles;
    static Object pending;
    Projectile[] projectiles;
    int q;
    static TaskQueue queue;
    int r;
    int scaleX;
    int scaleY;
    boolean sceneOverlayEnabled;
    Settings settings;
    Object source;
    LevelState state;
    static int sway;
    static int swayTimer;
    Light[] targets;
    static TypeCache textureCache;
    StatsTextures textures;
    int tileX;
    int tileY;
    static TypeCache typeCache;

    Stats() {
    }

    void applyFogColour(int arg0, int arg1) {
        // No caller shows more.
    }

    static void clear() {
        // No caller shows more.
    }

    void clear(byte arg0) {
        // No caller shows more.
    }

    /** The same as LevelState.obtainPooled: a particle level from the pool, started at time. */
    static LevelState create(long time) {
        // The cast keeps the low 32 bits of time, so 4294967301 (2^32 + 5) becomes 5.
        return LevelState.obtainPooled((int) time);
    }

    /**
     * Unpacks an archive container: a type byte (0 stored, 1 bzip2, 2 gzip), the packed length as
     * an int, for types 1 and 2 the unpacked length as an int, then the packed bytes. Throws
     * RuntimeException on a malformed container.
     */
    static byte[] decompress(byte[] arg0, int arg1) {
        // arg1 is not read.
        PacketBuffer buffer = new PacketBuffer(arg0);
        // The container starts with the type byte, then the packed length as a 4-byte int.
        int type = buffer.readUnsignedByte((byte) 0);
        int length = buffer.readInt(0);
        // The packed bytes must fit after the 5-byte header, so a 100-byte container allows at
        // most 95.
        if (length < 0 || length > arg0.length - 5)
            throw new RuntimeException("bad container length " + length);
        if (type == 0) {
            byte[] data = new byte[length];
            // Stored data is copied out as it is: length bytes right after the header.
            buffer.readBytes(0, length, (byte) 0, data);
            return data;
        }
        // Only the compressed types carry the unpacked length, which makes their header 9 bytes.
        int unpackedLength = buffer.readInt(0);
        if (unpackedLength < 0)
            throw new RuntimeException("bad unpacked length " + unpackedLength);
        // The output size comes from the header, not from the packed data.
        byte[] data = new byte[unpackedLength];
        if (type == 1) {
            // Packed data starts at byte 9, after the type (1), packed length (4) and unpacked
            // length (4).
            Bzip2Decoder.decode(data, arg0, 9);
        } else if (type == 2) {
            try {
                java.io.InputStream in = new java.util.zip.GZIPInputStream(
                        new java.io.ByteArrayInputStream(arg0, 9, length));
                int read = 0;
                // InputStream.read may return fewer bytes than asked, so this keeps reading until
                // the array is full.
                while (read < unpackedLength) {
                    int count = in.read(data, read, unpackedLength - read);
                    // read returns -1 at the end of the stream, which here comes before
                    // unpackedLength bytes have arrived.
                    if (count < 0)
                        throw new RuntimeException("gzip data ends early");
                    read += count;
                }
            } catch (java.io.IOException exception) {
                // Wraps the IOException so callers see only RuntimeException.
                throw new RuntimeException(exception);
            }
        } else {
            throw new RuntimeException("bad container type " + type);
        }
        return data;
    }

    void draw(byte arg0, int arg1, int arg2, int arg3, int arg4) {
        // No caller shows more.
    }

    Object getContext() {
        // No caller shows more.
        return null;
    }

    boolean isOcclusionEnabled() {
        // No caller shows more.
        return false;
    }

    float[] packMatrix(int arg0, float[] arg1) {
        // No caller shows more.
        return null;
    }

    void release(int arg0) {
        // No caller shows more.
    }

    void release() {
        // No caller shows more.
    }

    void remove(int arg0) {
        // No caller shows more.
    }

    void setArea(int arg0, int arg1, int arg2, int arg3, int arg4) {
        // No caller shows more.
    }

    void setBlending(boolean arg0, byte arg1) {
        // No caller shows more.
    }

    void setStageArgument(boolean arg0, boolean arg1, int arg2, int arg3, int arg4) {
        // No caller shows more.
    }

    void setStageState(int arg0, int arg1, int arg2) {
        // No caller shows more.
    }

    void setTexture(int arg0, int arg1) {
        // No caller shows more.
    }

    RenderSlot slotFor(Thread arg0) {
        // No caller shows more.
        return null;
    }

    void submit(Projectile arg0, byte arg1) {
        // No caller shows more.
    }

    int textureColour(short arg0) {
        // No caller shows more.
        return 0;
    }

    int textureColour(int arg0) {
        // No caller shows more.
        return 0;
    }

    TextureMatrixResult textureMatrix(byte arg0) {
        // No caller shows more.
        return null;
    }

    void unlink(int arg0) {
        // No caller shows more.
    }

    void update(Toolkit arg0, long arg1, ModelPart[] arg2, Overlay[] arg3, boolean arg4) {
        // No caller shows more.
    }

    void update(GraphicsToolkit arg0, int arg1, ParticleEmitter[] arg2, ParticleEffector[] arg3, boolean arg4) {
        // No caller shows more.
    }
}
