/**
 * A GlBase subclass whose two constructors set nothing, so the second one's arguments are ignored.
 */
class TerrainLayer extends GlBase {
    TerrainLayer() {
    }

    TerrainLayer(RenderContext arg0, TerrainRenderer2 arg1) {
    }
}
