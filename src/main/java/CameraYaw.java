/**
 * One static int field, spare, and no methods.
 */
class CameraYaw {
    static int spare;
}
