/**
 * The client's millisecond clock. It follows System.currentTimeMillis but never runs backwards:
 * when the system clock is set back, the difference is added to an offset, so deadlines and
 * time deltas taken from it stay in order.
 */
class Clock {
    /**
     * The raw system reading from the previous call, not the adjusted one. Each backward step is
     * then measured against what the system clock last said.
     */
    private static long last;
    /**
     * Only ever grows, by the size of each backward step, so a returned value never drops below an
     * earlier one.
     */
    private static long offset;

    /** The same reading as now. */
    static long currentTime(int guard) {
        return now(guard);
    }

    /** The current time in milliseconds. */
    static synchronized long now(int guard) {
        long time = System.currentTimeMillis();
        // Example: last 10000 and a reading of 9000 add 1000 to offset, so this call returns what
        // the last call did. Readings never decrease, but two in a row can be equal. Forward jumps
        // pass through unchanged.
        if (time < last)
            offset += last - time;
        last = time;
        return time + offset;
    }
}
