/**
 * A GlBase with no state of its own; the one-argument constructor ignores its RenderContext.
 */
class PlainLayer extends GlBase {
    PlainLayer() {
    }

    PlainLayer(RenderContext arg0) {
    }
}
