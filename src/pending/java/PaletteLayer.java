class PaletteLayer extends GlBase {
    static int paletteTexture;

    PaletteLayer() {
    }

    PaletteLayer(RenderContext arg0, TerrainRenderer2 arg1) {
    }
}
