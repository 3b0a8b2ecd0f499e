class TaskNode extends ContextHolder {
    static int pooledCount;
    TimedTask task;

    void unlink(int arg0) {
        // No caller shows more.
    }
}
