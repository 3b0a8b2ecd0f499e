/**
 * One static int field, step, and no methods.
 */
class CameraSwayXStep {
    static int step;
}
