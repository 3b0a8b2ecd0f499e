class RenderSlot extends ServerAddress {
    int[] fogLevels;
    Rasterizer rasterizer;
    int[] screenX;
    int[] screenY;
    static int slotIndex;
    static int yPos;

    RenderSlot() {
    }

    RenderSlot(CanvasRenderer arg0) {
    }
}
