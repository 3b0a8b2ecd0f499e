class TimeSource {
    static Clock instance;
    static int timestamp;
    static int xPos;
}
