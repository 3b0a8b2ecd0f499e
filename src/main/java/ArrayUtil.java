/** Array copies and fills: arguments are the source, its offset, the target, its offset, the count. */
class ArrayUtil {
    /** Sets arg2 ints of arg0 from arg1 to 0. */
    static void clear(int[] arg0, int arg1, int arg2) {
        // A count of 0 changes nothing; a negative count throws IllegalArgumentException, a range
        // past the end ArrayIndexOutOfBoundsException.
        java.util.Arrays.fill(arg0, arg1, arg1 + arg2, 0);
    }

    /**
     * Overlapping ranges in one array copy as if through a temporary array, so shifts in place
     * work; a bad range throws IndexOutOfBoundsException.
     */
    static void copy(Effect[] arg0, int arg1, Effect[] arg2, int arg3, int arg4) {
        System.arraycopy(arg0, arg1, arg2, arg3, arg4);
    }

    static void copy(VertexEffector[] arg0, int arg1, VertexEffector[] arg2, int arg3, int arg4) {
        System.arraycopy(arg0, arg1, arg2, arg3, arg4);
    }

    static void copy(byte[] arg0, int arg1, byte[] arg2, int arg3, int arg4) {
        System.arraycopy(arg0, arg1, arg2, arg3, arg4);
    }

    static void copy(short[] arg0, int arg1, short[] arg2, int arg3, int arg4) {
        System.arraycopy(arg0, arg1, arg2, arg3, arg4);
    }

    static void copy(Preloader[] arg0, int arg1, Preloader[] arg2, int arg3, int arg4) {
        System.arraycopy(arg0, arg1, arg2, arg3, arg4);
    }

    static void copy(int[] arg0, int arg1, int[] arg2, int arg3, int arg4) {
        System.arraycopy(arg0, arg1, arg2, arg3, arg4);
    }

    /** Sets arg2 ints of arg0 from arg1 to arg3. */
    static void fill(int[] arg0, int arg1, int arg2, int arg3) {
        // The same bounds rules as in clear.
        java.util.Arrays.fill(arg0, arg1, arg1 + arg2, arg3);
    }
}
