class Rasterizer {
    int alpha;
    boolean antialias;
    int centerX;
    int centerY;
    boolean clipEdges;
    int clipWidth;
    boolean clipping;
    boolean defaultState;
    boolean depthTestEnabled;
    boolean fixedAlpha;
    int height;
    int[] rowOffsets;
    int transparency;
    int width;

    void fillFlat(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6) {
        // No caller shows more.
    }

    void fillGouraud(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, Object arg6, Object arg7, Object arg8) {
        // No caller shows more.
    }

    void fillGouraudHsl(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7, int arg8) {
        // No caller shows more.
    }

    void fillTextured(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7, int arg8, int arg9, int arg10, int arg11, int arg12, int arg13, int arg14, int arg15, int arg16, int arg17, int arg18) {
        // No caller shows more.
    }

    void fillTextured(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7, int arg8, int arg9, int arg10, int arg11, int arg12, int arg13, int arg14, int arg15, int arg16, int arg17, short arg18) {
        // No caller shows more.
    }

    void fillTexturedFogged(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7, int arg8, int arg9, int arg10, int arg11, int arg12, int arg13, int arg14, int arg15, int arg16, int arg17, int arg18, int arg19, int arg20, int arg21, int arg22) {
        // No caller shows more.
    }

    void fillTexturedFogged(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7, int arg8, int arg9, int arg10, int arg11, int arg12, int arg13, int arg14, int arg15, int arg16, int arg17, int arg18, int arg19, int arg20, int arg21, short arg22) {
        // No caller shows more.
    }

    void fillTexturedTriangle(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7, int arg8) {
        // No caller shows more.
    }

    void fillTriangle(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6) {
        // No caller shows more.
    }

    int getOffsetX() {
        // No caller shows more.
        return 0;
    }

    int getOffsetY() {
        // No caller shows more.
        return 0;
    }
}
