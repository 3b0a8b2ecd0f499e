class ViewPosition {
    static int cameraX;
}
