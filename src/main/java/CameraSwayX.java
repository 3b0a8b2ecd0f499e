/**
 * One static int field, offset, and no methods.
 */
class CameraSwayX {
    static int offset;
}
