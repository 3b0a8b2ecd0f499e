/**
 * One static int field, offset, and no methods.
 */
class CameraMotion {
    static int offset;
}
