class ImageSource {
    int blendMode;
    int colorOrder;
    boolean compressedTextures;
    boolean cubeMapsEnabled;
    int textureUnitCount;

    jaclib.memory.heap.NativeHeapBuffer allocateHeapBuffer(int arg0, int arg1, boolean arg2) {
        // No caller shows more.
        return null;
    }

    void bindVertexBuffer(BufferSlot arg0, int arg1, boolean arg2) {
        // No caller shows more.
    }

    boolean canUseCompressed(byte arg0, int arg1, int arg2) {
        // No caller shows more.
        return false;
    }

    boolean canUseFormat(int arg0, int arg1, int arg2) {
        // No caller shows more.
        return false;
    }

    IndexBuffer createIndexBuffer(boolean arg0, byte arg1) {
        // No caller shows more.
        return null;
    }

    TexturePage createTexture(int arg0, int arg1, int arg2, boolean arg3, int arg4, byte[] arg5) {
        // No caller shows more.
        return null;
    }

    BufferSlot createVertexBuffer(byte arg0, boolean arg1) {
        // No caller shows more.
        return null;
    }

    VolumeTexture createVolume(int arg0, int arg1, int arg2, int arg3, int arg4, byte[] arg5) {
        // No caller shows more.
        return null;
    }

    void drawIndexed(boolean arg0, int arg1, IndexBuffer arg2, int arg3, int arg4, int arg5, OverlayBuffer arg6) {
        // No caller shows more.
    }

    ImageInfo getInfo(byte arg0, int arg1) {
        // No caller shows more.
        return null;
    }

    int loadFont(Object arg0, Object arg1, boolean arg2) {
        // No caller shows more.
        return 0;
    }

    void setAlpha(int arg0, byte arg1) {
        // No caller shows more.
    }

    void setBlendMode(int arg0, int arg1) {
        // No caller shows more.
    }
}
