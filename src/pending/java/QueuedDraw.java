class QueuedDraw extends PendingLoad {
    int content;
    int left;
    boolean marked;
    int style;
    int top;
    int width;

    void unlink(int arg0) {
        // No caller shows more.
    }
}
