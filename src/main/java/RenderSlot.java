/**
 * The drawing state of one CanvasRenderer thread: ServerAddress's sort and projection buffers, the
 * ten scratch models that derive fills, and the Rasterizer that draws into the renderer's pixels.
 */
class RenderSlot extends ServerAddress {
    Rasterizer rasterizer;
    static int slotIndex;
    static int yPos;

    /**
     * Every scratch model draws with the same renderer as the slot.
     */
    RenderSlot(CanvasRenderer renderer) {
        super(renderer);
        // The row table is sized from the renderer's height at this moment. Only update remakes
        // it.
        this.rasterizer = new RendererRasterizer(renderer);
        this.fadeRef = new CanvasModel(renderer);
        this.wrapRef = new CanvasModel(renderer);
        this.zRef = new CanvasModel(renderer);
        this.edgeRef = new CanvasModel(renderer);
        this.rendererRef = new CanvasModel(renderer);
        this.haloRef = new CanvasModel(renderer);
        this.auxRef = new CanvasModel(renderer);
        this.spriteRef = new CanvasModel(renderer);
        this.cbRef = new CanvasModel(renderer);
        this.maskRef = new CanvasModel(renderer);
    }

    /** Remakes the rasterizer, whose row table depends on the renderer's size. */
    final void update(int tick) {
        // A new rasterizer reads the renderer's current height for its row table.
        this.rasterizer = new RendererRasterizer(this.context);
    }
}
