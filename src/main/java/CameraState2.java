/**
 * One static int field, frameCount, and no methods.
 */
class CameraState2 {
    static int frameCount;
}
