class le {
    static int m;
    static int loadStage;

    static void a(byte arg0) {
        // No caller shows more.
    }
}
