class ActiveFrame {
    static TaskQueue queue;
    static TaskQueue tasks;

    static void dispatch(int arg0, int arg1, boolean arg2) {
        // No caller shows more.
    }
}
