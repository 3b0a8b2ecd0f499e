class Timer {
    static long cycle;
}
