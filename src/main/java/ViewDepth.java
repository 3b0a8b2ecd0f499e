class ViewDepth {
    static int cameraZ;
}
