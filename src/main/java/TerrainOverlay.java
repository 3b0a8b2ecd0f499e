class TerrainOverlay {
    static int sharedOverlay;

    TerrainOverlay() {
    }

    TerrainOverlay(Renderer arg0, TerrainGrid arg1) {
    }

    void drawSprite(int arg0, int arg1, ModelRequest arg2, int arg3) {
        // No caller shows more.
    }

    void drawSpriteClipped(int arg0, int arg1, int arg2, ModelRequest arg3) {
        // No caller shows more.
    }

    void finish(byte arg0) {
        // No caller shows more.
    }

    boolean hitTestSprite(int arg0, int arg1, int arg2, ModelRequest arg3) {
        // No caller shows more.
        return false;
    }

    void render(int arg0, int arg1, boolean[][] arg2, int arg3, int arg4, boolean arg5) {
        // No caller shows more.
    }
}
