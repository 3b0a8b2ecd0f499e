/**
 * Paces a loop against a target time in nanoseconds. readLong adds the average of recent frame
 * deltas to currentTime and reports the milliseconds left before targetTime. readValue then
 * advances targetTime by a step, taking up to ten steps when behind so a late caller catches up.
 */
final class RateTracker extends RenderBase {
    final void setEnabled(boolean reset) {
        try {
            if (reset)
                currentTime = -22L;
            if (targetTime > currentTime)
                currentTime += targetTime - currentTime;
            lastSample = 0L;
        } catch (RuntimeException e) {
            throw e;
        }
    }

    private int sampleCount;
    private long[] samples;

    final long readSeed(int seed) {
        try {
            if (seed < 105)
                sampleCount = 10;
            return currentTime;
        } catch (RuntimeException e) {
            throw e;
        }
    }

    // average of the last ten frame deltas, in nanoseconds
    private final long computeAverage(boolean useFallback) {
        try {
            long now = Clock.now(30160) * 1000000L;
            long delta = now - lastSample;
            lastSample = now;
            // Deltas of five seconds or more in either direction are left out of the ring.
            if (delta > -5000000000L && delta < 5000000000L) {
                samples[sampleIndex] = delta;
                sampleIndex = (sampleIndex + 1) % 10;
                if (sampleCount < 10)
                    sampleCount++;
            }
            long sum = 0L;
            // Reads the most recent slots newest first; with sampleIndex 3 and sampleCount 2 it
            // sums slots 2 and 1.
            for (int index = 1; index <= sampleCount; index++)
                sum += samples[(sampleIndex + 10 - index) % 10];
            return useFallback ? 63L : sum / sampleCount;
        } catch (RuntimeException e) {
            throw e;
        }
    }

    final long readLong(byte seed) {
        try {
            currentTime += computeAverage(false);
            if (seed <= 38)
                return 46L;
            return currentTime < targetTime ? (targetTime - currentTime) / 1000000L : 0L;
        } catch (RuntimeException e) {
            throw e;
        }
    }

    final int readValue(int mode, long step) {
        try {
            if (mode != 2)
                readSeed(-61);
            // When ahead of schedule, time jumps straight to the target and exactly one step is
            // taken.
            if (targetTime > currentTime) {
                lastSample += -currentTime + targetTime;
                currentTime += -currentTime + targetTime;
                targetTime += step;
                return 1;
            }
            int steps = 0;
            // Example: current 100, target 40, step 16 gives targets 56, 72, 88, 104, so four
            // steps.
            do {
                steps++;
                targetTime += step;
            } while ((steps < 10) && (currentTime > targetTime));
            // After ten steps a target still behind is snapped to now, so the backlog is dropped.
            if (currentTime > targetTime)
                targetTime = currentTime;
            return steps;
        } catch (RuntimeException e) {
            throw e;
        }
    }

    private long targetTime;
    private long currentTime;
    private long lastSample;
    private int sampleIndex;

    RateTracker() {
        targetTime = 0L;
        sampleCount = 1;
        sampleIndex = 0;
        samples = new long[10];
        currentTime = lastSample = 0L;
    }
}
