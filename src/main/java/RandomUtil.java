class RandomUtil {
    static BoundedCache cache;
    static RandomUtilSkyboxFactory skyboxFactory;

    /** A value drawn from random in 0 to bound - 1, or 0 when bound is not positive. */
    static int nextInt(byte check, java.util.Random random, int bound) {
        // Random.nextInt throws IllegalArgumentException for a bound of 0 or less; this guard
        // returns 0 instead.
        return bound <= 0 ? 0 : random.nextInt(bound);
    }

    /** The same as nextInt: a value drawn from random in 0 to bound - 1. */
    static int nextValue(byte check, java.util.Random random, int bound) {
        // A bound of 0 or less therefore gives 0 here too.
        return nextInt(check, random, bound);
    }
}
