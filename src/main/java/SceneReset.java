class SceneReset {
    static void apply(boolean arg0, boolean arg1) {
        // No caller shows more.
    }

    static void clear(byte arg0) {
        // No caller shows more.
    }
}
