/**
 * One static int field, viewHeight, and no methods.
 */
class CameraView {
    static int viewHeight;
}
