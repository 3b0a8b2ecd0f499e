/**
 * A billboard drawn at a model face: the face, its three vertices, the billboard size and anchor,
 * whether it hides the face under it, and its texture.
 */
class FaceTexture {
    int vertexA;
    int vertexB;
    int vertexC;
    int anchorX;
    int anchorY;
    int faceIndex;
    int height;
    boolean hidesFace;
    int textureId;
    int width;

    FaceTexture() {
    }

    FaceTexture(int faceIndex, int vertexA, int vertexB, int vertexC, int width, int height, int anchorX, int anchorY, boolean hidesFace, int textureId) {
        this.faceIndex = faceIndex;
        this.vertexA = vertexA;
        this.vertexB = vertexB;
        this.vertexC = vertexC;
        this.width = width;
        this.height = height;
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        this.hidesFace = hidesFace;
        this.textureId = textureId;
    }

    /** The same billboard on another face and vertices, as ModelMesh merges meshes. */
    FaceTexture copyWithIndices(int vertexC, int vertexB, int faceIndex, int vertexA, int check) {
        // The parameters come in a different order from the constructor's (vertexC, vertexB,
        // faceIndex, vertexA), so callers must follow this order.
        return new FaceTexture(faceIndex, vertexA, vertexB, vertexC, width, height, anchorX, anchorY, hidesFace, textureId);
    }
}
