/**
 * The GL layer that TextureStateCache keeps in slot 3. Its state changes go through GlBase.
 */
class GlSceneLayer extends GlBase {
    GlSceneLayer(RenderContext renderContext) {
        super(renderContext);
    }
}
