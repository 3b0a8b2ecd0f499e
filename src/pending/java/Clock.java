class Clock {
    static long currentTime(int arg0) {
        // No caller shows more.
        return 0L;
    }

    static int now(int arg0) {
        // No caller shows more.
        return 0;
    }
}
