class Codebook {
    int dimensions;

    float[] nextVector() {
        // No caller shows more.
        return null;
    }
}
