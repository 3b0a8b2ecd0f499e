class GameState {
    static boolean ready;
    static int state;
    static int stellarDawnCache;

    static void selectTarget(byte arg0, Object arg1, int arg2, int arg3) {
        // No caller shows more.
    }

    static void setState(int arg0, int arg1) {
        // No caller shows more.
    }
}
