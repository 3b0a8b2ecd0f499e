/*
 * Paces work against a nanosecond clock using two times. startTime advances by a moving average of
 * up to ten recent clock deltas, and targetTime is the next point to reach. readLong advances
 * startTime and reports the milliseconds left before targetTime. readValue then pushes targetTime
 * forward by a caller-given interval and reports how many intervals that took, capped at ten.
 * setEnabled snaps startTime up to targetTime and resets the delta reference, and readSeed calls
 * it for kinds below 105 before returning startTime.
 */
import jagex3.jagmisc.jagmisc;

final class FrameTimer extends RenderBase {
    final long readSeed(int kind) {
        try {
            if (kind < 105) setEnabled(true);
            return startTime;
        } catch (RuntimeException e) {
            throw e;
        }
    }

    final long readLong(byte b) {
        try {
            if (b <= 38) targetTime = 34L;
            startTime += sampleNanos(0);
            // ~x > ~y means x < y, so while startTime is still before targetTime the gap is
            // returned in whole milliseconds; a 16,500,000 ns gap gives 16.
            if (~startTime > ~targetTime) return (targetTime - startTime) / 1000000L;
            return 0L;
        } catch (RuntimeException e) {
            throw e;
        }
    }

    final int readValue(int kind, long delta) {
        try {
            if (kind != 2) return -70;
            if (~targetTime < ~startTime) {
                // When already ahead, startTime jumps to targetTime and lastNano moves by the same
                // gap, so the next sampled delta does not count that jump again.
                lastNano += targetTime - startTime;
                startTime += targetTime + -startTime;
                targetTime += delta;
                return 1;
            } else {
                int steps = 0;
                do {
                    targetTime += delta;
                    steps++;
                } while (~steps > -11 && startTime > targetTime);
                // If the target still lags after ten steps, it is pulled up to startTime.
                if (~targetTime > ~startTime) targetTime = startTime;
                return steps;
            }
        } catch (RuntimeException e) {
            throw e;
        }
    }

    private final long sampleNanos(int initial) {
        try {
            long nanoTime = jagmisc.nanoTime();
            long delta = nanoTime - lastNano;
            lastNano = nanoTime;
            // only deltas within five seconds either way are recorded
            if (~delta < 4999999999L && ~delta > -5000000001L) {
                samples[sampleIndex] = delta;
                // sampleCount grows from 1 up to 10 here. Later samples overwrite ring slots
                // without increasing the divisor.
                if (~sampleCount > -11) sampleCount++;
                sampleIndex = (1 + sampleIndex) % 10;
            }
            long sum = initial;
            for (int s = 1; sampleCount >= s; s++)
                sum += samples[(10 + (sampleIndex + -s)) % 10];
            // sampleCount starts at 1, so the divisor is never zero.
            return sum / sampleCount;
        } catch (RuntimeException e) {
            throw e;
        }
    }

    private long startTime = 0L;
    private long targetTime = 0L;
    private int sampleCount;

    final void setEnabled(boolean z) {
        try {
            if (~startTime > ~targetTime) startTime += targetTime + -startTime;
            lastNano = 0L;
            if (!z) return;
            sampleIndex = 7;
            return;
        } catch (RuntimeException e) {
            throw e;
        }
    }

    FrameTimer() {
        sampleCount = 1;
        samples = new long[10];
        sampleIndex = 0;
        try {
            targetTime = startTime = jagmisc.nanoTime();
            if (startTime == 0L) throw new RuntimeException();
        } catch (RuntimeException e) {
            throw e;
        }
    }

    private long lastNano = 0L;
    private int sampleIndex;
    private long[] samples;
}
