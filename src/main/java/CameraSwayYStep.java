/**
 * One static int field, step, and no methods.
 */
class CameraSwayYStep {
    static int step;
}
