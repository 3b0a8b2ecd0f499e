class jr {
    static jrN releaseEventQueue;

    static void a(byte arg0) {
        // No caller shows more.
    }
}
