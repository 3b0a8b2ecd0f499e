class CameraState2 {
    static int count;
    static int frameCount;
}
