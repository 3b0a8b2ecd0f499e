class MemoryMonitor {
    /** The heap the VM can still hand out, in whole megabytes: its limit less what is in use. */
    static int getFreeMegabytes(int guard) {
        Runtime runtime = Runtime.getRuntime();
        long used = runtime.totalMemory() - runtime.freeMemory();
        // >> 20 turns bytes into megabytes, rounding down: a 256 MB limit with 100.5 MB in use
        // gives 155.
        return (int) ((runtime.maxMemory() - used) >> 20);
    }
}
