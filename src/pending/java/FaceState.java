class FaceState {
    int colour;
    int offsetX;
    int offsetY;
    int rotation;
    int scaleX;
    int scaleY;
    int screenHeight;
    int screenWidth;
    int screenX;
    int screenY;

    FaceState() {
    }

    FaceState(int arg0) {
    }

    FaceState copy(int arg0) {
        // No caller shows more.
        return null;
    }

    void copyFrom(FaceState arg0, boolean arg1) {
        // No caller shows more.
    }
}
