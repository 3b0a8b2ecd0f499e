class SceneBuffers {
    static void rebuild(byte arg0) {
        // No caller shows more.
    }
}
