/**
 * Extends GlBase with two constructors whose bodies are empty.
 */
class ShaderLayer extends GlBase {
    ShaderLayer() {
    }

    ShaderLayer(RenderContext arg0, TerrainRenderer2 arg1) {
    }
}
