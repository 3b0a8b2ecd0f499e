class ViewHeight {
    static int cameraY;
}
