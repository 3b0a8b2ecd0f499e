class CachedImage {
    int elapsed;
    int textureId;
    boolean used;

    CachedImage() {
    }

    CachedImage(int arg0, int arg1, Object arg2, Object arg3) {
    }

    int[] getPixels() {
        // No caller shows more.
        return null;
    }

    void scroll(int arg0, int arg1) {
        // No caller shows more.
    }
}
