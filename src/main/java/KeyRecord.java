/** One recorded key event: its key code and the time it happened, in Clock milliseconds. */
class KeyRecord {
    int code;
    long time;

    int getCode(byte guard) {
        return code;
    }

    long getTime(int guard) {
        return time;
    }
}
