class Buffer extends CanvasHandle {
    int amount;
    long base;
    int[] data;
    int id;
    int[] memory;
    static long nextBase;
    int offset;
    int position;
    int size;

    Buffer() {
    }

    Buffer(Object arg0) {
    }

    Buffer(byte[] arg0) {
    }

    Buffer(byte[] arg0, int arg1, int arg2, long arg3) {
    }

    Buffer(int arg0) {
    }

    void decrypt(int arg0, byte arg1, int[] arg2, int arg3) {
        // No caller shows more.
    }

    long getAddress() {
        // No caller shows more.
        return 0L;
    }

    static long newBase(int arg0) {
        // No caller shows more.
        return 0L;
    }

    int readInt(int arg0) {
        // No caller shows more.
        return 0;
    }

    int readLong(int arg0) {
        // No caller shows more.
        return 0;
    }

    int readUnsignedByte(byte arg0) {
        // No caller shows more.
        return 0;
    }

    int readUnsignedShort(byte arg0) {
        // No caller shows more.
        return 0;
    }

    static void writeLong(long arg0, byte arg1) {
        // No caller shows more.
    }
}
