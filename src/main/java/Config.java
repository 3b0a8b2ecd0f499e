class Config extends BlitHandler {
    static int baseY;

    ImageInfo getInfo(byte arg0, int arg1) {
        // No caller shows more.
        return null;
    }

    Entity getOverlay(byte arg0, int arg1) {
        // No caller shows more.
        return null;
    }

    boolean isReady(int arg0, int arg1) {
        // No caller shows more.
        return false;
    }

    int[] loadCompositePixels(boolean arg0, float arg1, int arg2, int arg3, int arg4, byte arg5) {
        // No caller shows more.
        return null;
    }

    float[] loadFloatPixels(int arg0, int arg1, byte arg2, int arg3, boolean arg4, float arg5) {
        // No caller shows more.
        return null;
    }

    int[] loadPixels(boolean arg0, int arg1, int arg2, int arg3, int arg4, float arg5) {
        // No caller shows more.
        return null;
    }
}
