/**
 * Two static int fields, fineX and tileZ, and no methods.
 */
class CameraFocus {
    static int fineX;
    static int tileZ;
}
