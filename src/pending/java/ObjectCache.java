class ObjectCache {
    static BoundedCache cache;
    static Connection d;
    static int drawDistance;
    static Object entries;
    static int[] idBuffer;
    int payload;
    int position;
    static int radius;
    static BaseDefinition rectCache;
    static int viewRadius;

    ObjectCache() {
    }

    ObjectCache(int arg0, int arg1) {
    }

    ObjectCache(int arg0) {
    }

    static void a(byte arg0) {
        // No caller shows more.
    }

    void reset(int arg0) {
        // No caller shows more.
    }

    void setId(int arg0, int arg1) {
        // No caller shows more.
    }

    void setIndex(byte arg0, int arg1) {
        // No caller shows more.
    }

    void setKey(int arg0, int arg1) {
        // No caller shows more.
    }

    void setMode(int arg0, int arg1) {
        // No caller shows more.
    }

    void setState(int arg0, byte arg1) {
        // No caller shows more.
    }

    void setValue(int arg0, byte arg1) {
        // No caller shows more.
    }

    void update(boolean arg0, Object arg1) {
        // No caller shows more.
    }

    void writeByte(int arg0, byte arg1) {
        // No caller shows more.
    }

    void writeByte(int arg0, int arg1) {
        // No caller shows more.
    }

    void writeByte(byte arg0, Object arg1) {
        // No caller shows more.
    }

    void writeByteValue(int arg0, int arg1) {
        // No caller shows more.
    }

    void writeBytes(Object arg0, int arg1, int arg2, int arg3) {
        // No caller shows more.
    }

    void writeInt(byte arg0, int arg1) {
        // No caller shows more.
    }

    void writeInt(int arg0, int arg1) {
        // No caller shows more.
    }

    void writeIntAlt(byte arg0, int arg1) {
        // No caller shows more.
    }

    void writeMiddleInt(int arg0, int arg1) {
        // No caller shows more.
    }

    void writeReversedInt(int arg0, int arg1) {
        // No caller shows more.
    }

    void writeShort(int arg0, int arg1) {
        // No caller shows more.
    }

    void writeShortAdd(int arg0, int arg1) {
        // No caller shows more.
    }

    void writeShortLittle(byte arg0, int arg1) {
        // No caller shows more.
    }

    void writeSize(byte arg0, int arg1) {
        // No caller shows more.
    }

    void writeSizeByte(int arg0, boolean arg1) {
        // No caller shows more.
    }

    void writeSmall(int arg0, int arg1) {
        // No caller shows more.
    }

    void writeString(String arg0, int arg1) {
        // No caller shows more.
    }
}
