class NoiseGenerator {
    void fill(int arg0, int arg1, boolean arg2, int arg3, float arg4, float[] arg5, float arg6, float arg7, int arg8, float arg9, int arg10) {
        // No caller shows more.
    }
}
