class EntityTick {
    static void run(int arg0) {
        // No caller shows more.
    }
}
