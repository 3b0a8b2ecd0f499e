class UpdateQueue {
    static void flush(byte arg0) {
        // No caller shows more.
    }

    static ObjectUpdate next(int arg0) {
        // No caller shows more.
        return null;
    }
}
