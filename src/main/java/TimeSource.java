class TimeSource {
    /**
     * The frame timer: its readSeed gives the current time in nanoseconds, which
     * TileRenderer2.currentTime hands on and client.processFrame divides by 1,000,000. ko creates
     * it before startup and again once the jagmisc library is loaded.
     */
    static RenderBase instance;
    static int timestamp;
    static int xPos;

    /**
     * A FrameTimer, which reads jagmisc.nanoTime, when that clock works; otherwise (the library
     * not linked, or a zero reading, on which the FrameTimer constructor throws) a RateTracker,
     * which reads the millisecond Clock scaled to nanoseconds.
     */
    static RenderBase createTimer() {
        // Throwable rather than Exception: a missing native library shows up as
        // UnsatisfiedLinkError, an Error, and must also fall back.
        try {
            return new FrameTimer();
        } catch (Throwable unusable) {
            return new RateTracker();
        }
    }
}
