/**
 * Static holders for a load time as a long and an int array, shakeSpeed.
 */
class StatCounter {
    static long loadTime;
    static int[] shakeSpeed;
}
