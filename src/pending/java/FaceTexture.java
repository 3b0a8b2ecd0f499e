class FaceTexture {
    int anchorX;
    int anchorY;
    int faceIndex;
    int height;
    boolean hidesFace;
    int textureId;
    int width;

    FaceTexture() {
    }

    FaceTexture(Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6, Object arg7, Object arg8, Object arg9) {
    }

    FaceTexture copyWithIndices(int arg0, int arg1, int arg2, int arg3, int arg4) {
        // No caller shows more.
        return null;
    }
}
