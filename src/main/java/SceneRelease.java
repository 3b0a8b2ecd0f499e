class SceneRelease {
    static void release(Player arg0, int arg1) {
        // No caller shows more.
    }
}
