class ClickQueue {
    static DefaultBuffer pending;
}
