class HashArrayUtil {
    static void fill(int[] arg0, int arg1, int arg2) {
        // No caller shows more.
    }
}
