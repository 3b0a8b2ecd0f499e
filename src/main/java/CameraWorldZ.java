class CameraWorldZ {
    static int value;
}
