class QueueOps {
    static void apply(byte arg0, int arg1, int arg2, Object arg3) {
        // No caller shows more.
    }
}
