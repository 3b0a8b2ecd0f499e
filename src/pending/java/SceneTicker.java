class SceneTicker {
    static void tick(int arg0) {
        // No caller shows more.
    }
}
