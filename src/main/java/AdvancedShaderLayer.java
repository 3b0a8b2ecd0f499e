/**
 * Subclasses GlBase with two constructors, and each of them runs only GlBase's no-argument
 * constructor.
 */
class AdvancedShaderLayer extends GlBase {
    AdvancedShaderLayer() {
    }

    AdvancedShaderLayer(RenderContext arg0, TerrainRenderer2 arg1) {
    }
}
