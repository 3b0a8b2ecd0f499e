class CameraWorldX {
    static int value;
}
