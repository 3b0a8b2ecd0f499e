/**
 * The Rasterizer of a software renderer's drawing slot: it draws into the renderer's pixel buffer,
 * takes HSL colours from the shared colour table and textures from the renderer. rowOffsets has
 * room for the renderer's height, and for at least 4096 rows, because the viewport fills it
 * whenever the clip changes and a slot is only remade by update.
 */
class RendererRasterizer extends Rasterizer {
    private final SoftwareRenderer renderer;

    RendererRasterizer(SoftwareRenderer renderer) {
        this.renderer = renderer;
        // Example: a renderer 600 high still gets 4096 rows, and one 5000 high gets 5000.
        this.rowOffsets = new int[Math.max(renderer.height, 4096)];
        // The shared colour table is built only when it is still missing. Every later rasterizer
        // reuses it.
        if (TextEntry.colorTable == null) {
            RenderBase.buildColorTable((byte) 100);
        }
    }

    int[] pixels() {
        // Read through the renderer on every call, so a pixel buffer the renderer swaps in is seen
        // at once.
        return this.renderer.pixels;
    }

    int[] palette() {
        return TextEntry.colorTable;
    }

    int[] texturePixels(int textureId) {
        return this.renderer.getImagePixels(textureId);
    }

    boolean isOpaque(int textureId) {
        return this.renderer.scene.getInfo((byte) -89, textureId).opaque;
    }

    int textureColour(int textureId) {
        return this.renderer.getTextureValue(textureId);
    }

    int viewScaleX() {
        return this.renderer.viewScaleX;
    }

    int viewScaleY() {
        return this.renderer.viewScaleY;
    }

    /**
     * The viewport's origin is the clip's top-left corner.
     */
    int getOffsetX() {
        return this.renderer.clipLeft;
    }

    int getOffsetY() {
        return this.renderer.clipTop;
    }
}
