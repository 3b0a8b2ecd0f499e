class MinimapArrowsSprites {
    void renderRotated(float arg0, float arg1, int arg2, int arg3) {
        // No caller shows more.
    }
}
