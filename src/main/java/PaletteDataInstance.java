class PaletteDataInstance {
    boolean activate() {
        // No caller shows more.
        return false;
    }

    Attachment create(TextureData arg0, boolean arg1) {
        // No caller shows more.
        return null;
    }

    void deactivate() {
        // No caller shows more.
    }

    void fillRect(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5) {
        // No caller shows more.
    }

    boolean isActive() {
        // No caller shows more.
        return false;
    }

    boolean isReady() {
        // No caller shows more.
        return false;
    }
}
