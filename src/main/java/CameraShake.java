/**
 * One static int array reference, amplitude, not allocated here.
 */
class CameraShake {
    static int[] amplitude;
}
