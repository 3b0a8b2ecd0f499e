/**
 * One static int field, cameraPitch, and no methods.
 */
class CameraSettings {
    static int cameraPitch;
}
