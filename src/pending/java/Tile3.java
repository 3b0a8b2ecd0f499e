/**
 * CanvasRenderer's model: a ModelMesh whose faces go to the drawing thread's RenderSlot.
 */
class Tile3 extends ModelMesh {
    /** Wraps a decoded model; see ModelMesh for the flag, brightness and light falloff. */
    Tile3(CanvasRenderer renderer, Model2 model, int renderFlags, int brightness, int lightFalloff, int reserved) {
        super(renderer, model, renderFlags, brightness, lightFalloff, reserved);
    }

    private Tile3(CanvasRenderer renderer, Tile3[] models) {
        super(renderer, models);
    }

    /** One model holding the faces of every given model, so they are sorted and drawn together. */
    static Tile3 batch(CanvasRenderer renderer, Tile3[] models) {
        return new Tile3(renderer, models);
    }

    ModelHandle copy(byte tag, int flags, boolean reuse) {
        // No caller shows more.
        return null;
    }

    void finishRender() {
        // No caller shows more.
    }

    void prepareRender(int mode) {
        // No caller shows more.
    }

    void beginProjection() {
        // No caller shows more.
    }

    void drawFace(int face) {
        // No caller shows more.
    }

    void drawFaceSimple(int face) {
        // No caller shows more.
    }
}
