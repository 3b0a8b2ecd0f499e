/**
 * One static int field, currentY, and no methods.
 */
class CameraTarget {
    static int currentY;
}
