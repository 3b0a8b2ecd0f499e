/**
 * Two static int fields, counter and sent, and no methods.
 */
class CameraCounter {
    static int counter;
    static int sent;
}
