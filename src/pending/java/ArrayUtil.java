class ArrayUtil {
    static void clear(int[] arg0, int arg1, int arg2) {
        // No caller shows more.
    }

    static void copy(Effect[] arg0, int arg1, Effect[] arg2, int arg3, int arg4) {
        // No caller shows more.
    }

    static void copy(FrameTable2[] arg0, int arg1, FrameTable2[] arg2, int arg3, int arg4) {
        // No caller shows more.
    }

    static void copy(byte[] arg0, int arg1, byte[] arg2, int arg3, int arg4) {
        // No caller shows more.
    }

    static void copy(short[] arg0, int arg1, short[] arg2, int arg3, int arg4) {
        // No caller shows more.
    }

    static void copy(Preloader[] arg0, int arg1, Preloader[] arg2, int arg3, int arg4) {
        // No caller shows more.
    }

    static void copy(int[] arg0, int arg1, int[] arg2, int arg3, int arg4) {
        // No caller shows more.
    }

    static void fill(int[] arg0, int arg1, int arg2, int arg3) {
        // No caller shows more.
    }
}
