class LoadStage {
    static void enter(int arg0) {
        // No caller shows more.
    }
}
