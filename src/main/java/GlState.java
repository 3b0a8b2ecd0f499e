class GlState extends ResourceEntry {
    static int blendOperand;
    static TextureFormat combineReplace;
    static Entity dragComponent;
    int extra;
    boolean fixedCamera;
    static int mode;
    int primary;
    static float resultX;
    int secondary;
    int selectedIndex;

    /** Closes the connection; SocketConnection does it for its socket. */
    void close(int arg0) {
        // No caller shows more.
    }

    /** True once arg1 bytes can be read without waiting; the same as isAvailable. */
    boolean hasAvailable(byte arg0, int arg1) throws java.io.IOException {
        return isAvailable(arg0, arg1);
    }

    /** True once arg1 bytes can be read without waiting; SocketConnection answers for its socket. */
    boolean isAvailable(byte arg0, int arg1) throws java.io.IOException {
        // No caller shows more.
        return false;
    }

    static int interpolate(int arg0, int arg1, int arg2, byte arg3, int arg4) {
        // No caller shows more.
        return 0;
    }

    /** Reads what is there of the asked bytes into arg0; SocketConnection reads its socket. */
    int read(byte[] arg0, int arg1, int arg2, int arg3) throws java.io.IOException {
        // No caller shows more.
        return 0;
    }

    void setMode(int arg0) {
        // No caller shows more.
    }

    /** Sends bytes of arg1; SocketConnection writes them to its socket. */
    void write(int arg0, byte[] arg1, int arg2, int arg3) throws java.io.IOException {
        // No caller shows more.
    }
}
