class GlBaseToolkit {
    ViewMatrix viewMatrix;

    void applyBlendMode(byte arg0, int arg1) {
        // No caller shows more.
    }

    void bindTexture(int arg0, GlTexture2 arg1) {
        // No caller shows more.
    }

    void bindTexture(int arg0, MessageDialog arg1) {
        // No caller shows more.
    }

    MessageDialog getEnvironmentTexture(int arg0) {
        // No caller shows more.
        return null;
    }

    void setActiveTexture(int arg0, int arg1) {
        // No caller shows more.
    }

    void setAlphaCombineSource(int arg0, int arg1, int arg2, int arg3) {
        // No caller shows more.
    }

    void setColorCombineSource(int arg0, int arg1, int arg2, int arg3) {
        // No caller shows more.
    }

    void setTextureEnv(boolean arg0, int arg1, int arg2) {
        // No caller shows more.
    }
}
