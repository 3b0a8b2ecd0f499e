/**
 * One static int field, value, and no methods.
 */
class CameraPositionX {
    static int value;
}
