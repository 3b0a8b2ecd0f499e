class RenderTargetToolkit {
    void setDepthRange(float arg0, float arg1) {
        // No caller shows more.
    }

    void setLights(int arg0, int arg1) {
        // No caller shows more.
    }

    void setTileEnvironment(int arg0, Object arg1, Object arg2, Object arg3) {
        // No caller shows more.
    }

    void submitDepthSpan(DepthSpan arg0) {
        // No caller shows more.
    }
}
