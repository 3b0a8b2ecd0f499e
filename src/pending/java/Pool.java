/**
 * A model of the alternate software renderer (ClientCounter) that its drawing context (RoomView)
 * keeps ten of. Nothing draws them, so the drawing steps that ModelMesh leaves open do nothing.
 */
class Pool extends ModelMesh {
    Pool(SoftwareRenderer arg0) {
        super(arg0);
    }

    /** Moves every vertex by x, y and z, as ModelMesh.translateVertices does. */
    void setPosition(int x, int y, int z) {
        translateVertices(x, y, z);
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
