class CameraUpdater {
    /**
     * The body is empty: an update call changes no state at all.
     */
    static void update(int arg0) {
        // No caller shows more.
    }
}
