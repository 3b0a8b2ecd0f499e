class GlToolkit {
    static int animationClock;

    static void bindTexture(int arg0, VolumeTexture arg1) {
        // No caller shows more.
    }

    static void bindTexture(int arg0, TexturePage arg1) {
        // No caller shows more.
    }

    static void setCombiner(ModelTransform arg0, int arg1, int arg2) {
        // No caller shows more.
    }

    static void setCombiner(int arg0, int arg1, int arg2) {
        // No caller shows more.
    }
}
