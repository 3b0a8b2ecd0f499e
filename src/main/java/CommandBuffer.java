class CommandBuffer {
    int blankTexture;

    void applyTransform(int arg0, RecordSet arg1) {
        // No caller shows more.
    }

    void bindTexture(int arg0, Object arg1) {
        // No caller shows more.
    }

    CubeMap createCubeMap(int[][] arg0, int arg1, boolean arg2, boolean arg3) {
        // No caller shows more.
        return null;
    }

    void enableTexture(int arg0) {
        // No caller shows more.
    }

    Matrix getMatrix(int arg0) {
        // No caller shows more.
        return null;
    }

    void setAlphaSource(int arg0, int arg1, int arg2) {
        // No caller shows more.
    }

    void setColorOperand(boolean arg0, boolean arg1, int arg2, int arg3, int arg4) {
        // No caller shows more.
    }

    void setColorOperand(boolean arg0, boolean arg1, int arg2, ModelTransform arg3, int arg4) {
        // No caller shows more.
    }

    void setColorSource(ModelTransform arg0, int arg1, int arg2) {
        // No caller shows more.
    }

    void setColorSource(int arg0, int arg1, int arg2) {
        // No caller shows more.
    }

    void setCombineModes(int arg0, int arg1, int arg2) {
        // No caller shows more.
    }

    void setTexCoordSource(int arg0, byte arg1) {
        // No caller shows more.
    }

    void setTextureMatrix(int arg0, int arg1) {
        // No caller shows more.
    }

    void setTextureMatrix(LevelBound arg0, int arg1) {
        // No caller shows more.
    }

    void setTextureUnit(int arg0, int arg1) {
        // No caller shows more.
    }
}
