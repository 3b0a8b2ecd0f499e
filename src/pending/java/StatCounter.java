class StatCounter {
    static int loadTime;
    static int[] shakeSpeed;
}
