/**
 * One static int field, offset, and no methods.
 */
class CameraSwayY {
    static int offset;
}
