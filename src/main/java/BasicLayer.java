/**
 * A GlBase subclass; neither constructor, plain or from context and renderer, adds work.
 */
class BasicLayer extends GlBase {
    BasicLayer() {
    }

    BasicLayer(RenderContext arg0, TerrainRenderer2 arg1) {
    }
}
