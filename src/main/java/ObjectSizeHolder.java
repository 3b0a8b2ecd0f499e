/**
 * Holds one static int, cameraRoll, shared program-wide and starting at zero.
 */
class ObjectSizeHolder {
    static int cameraRoll;
}
