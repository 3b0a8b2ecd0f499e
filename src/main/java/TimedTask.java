class TimedTask {
    int delay;
    boolean finished;

    void advance(int arg0, int arg1) {
        // No caller shows more.
    }

    void clearPending(int arg0) {
        // No caller shows more.
    }
}
