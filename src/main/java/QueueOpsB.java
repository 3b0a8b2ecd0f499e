class QueueOpsB {
    static void apply(int arg0, int arg1, int arg2) {
        // No caller shows more.
    }
}
