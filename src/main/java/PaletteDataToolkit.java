class PaletteDataToolkit {
    Attachment createSprite(TextureData arg0, boolean arg1) {
        // No caller shows more.
        return null;
    }

    void restoreClip(int arg0, int arg1, int arg2, int arg3) {
        // No caller shows more.
    }

    void setClip(int arg0, int arg1, int arg2, int arg3) {
        // No caller shows more.
    }
}
