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

    void close(int arg0) {
        // No caller shows more.
    }

    boolean hasAvailable(byte arg0, int arg1) {
        // No caller shows more.
        return false;
    }

    static int interpolate(int arg0, int arg1, int arg2, byte arg3, int arg4) {
        // No caller shows more.
        return 0;
    }

    void read(byte[] arg0, int arg1, int arg2, int arg3) {
        // No caller shows more.
    }

    void setMode(int arg0) {
        // No caller shows more.
    }

    void write(int arg0, byte[] arg1, int arg2, int arg3) {
        // No caller shows more.
    }
}
