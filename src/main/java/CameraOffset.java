/**
 * One static int field, yawOffset, and no methods.
 */
class CameraOffset {
    static int yawOffset;
}
