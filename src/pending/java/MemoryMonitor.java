class MemoryMonitor {
    static int getFreeMegabytes(int arg0) {
        // No caller shows more.
        return 0;
    }
}
