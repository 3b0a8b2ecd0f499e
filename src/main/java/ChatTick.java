class ChatTick {
    static void run(int arg0) {
        // No caller shows more.
    }
}
