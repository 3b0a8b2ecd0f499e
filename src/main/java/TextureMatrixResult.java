class TextureMatrixResult {
    void copyInto(int arg0, float[] arg1) {
        // No caller shows more.
    }
}
