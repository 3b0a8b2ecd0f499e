/**
 * The drawing state of one CanvasRenderer thread: ServerAddress's sort and projection buffers, the
 * ten scratch models that derive fills, and the Rasterizer that draws into the renderer's pixels.
 */
class RenderSlot extends ServerAddress {
    Rasterizer rasterizer;
    static int slotIndex;
    static int yPos;

    RenderSlot(CanvasRenderer renderer) {
        super(renderer);
        this.rasterizer = new Layout2(renderer);
        this.fadeRef = new Tile3(renderer);
        this.wrapRef = new Tile3(renderer);
        this.zRef = new Tile3(renderer);
        this.edgeRef = new Tile3(renderer);
        this.rendererRef = new Tile3(renderer);
        this.haloRef = new Tile3(renderer);
        this.auxRef = new Tile3(renderer);
        this.spriteRef = new Tile3(renderer);
        this.cbRef = new Tile3(renderer);
        this.maskRef = new Tile3(renderer);
    }

    /** Remakes the rasterizer, whose row table depends on the renderer's size. */
    final void update(int tick) {
        this.rasterizer = new Layout2(this.context);
    }
}
