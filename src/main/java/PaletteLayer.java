/**
 * A GlBase with no state of its own; both constructors ignore their arguments.
 */
class PaletteLayer extends GlBase {

    PaletteLayer() {
    }

    PaletteLayer(RenderContext arg0, TerrainRenderer2 arg1) {
    }
}
