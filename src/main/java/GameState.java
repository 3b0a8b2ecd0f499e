class GameState {
    static boolean ready;
    static int stellarDawnCache;

    static void selectTarget(byte arg0, Object arg1, int arg2, int arg3) {
        // No caller shows more.
    }

    /**
     * Moves the client to session arg0, ConnectionCounter.pendingSession, which picks what
     * pollEvents runs and processFrame draws: loading runs in sessions 0 and 1 (1 draws with the
     * toolkit), 9 is in game, and a toolkit switch moves sessions 2, 6 and 9 on to 3, 7 and 10.
     * arg1 is not read.
     */
    static void setState(int arg0, int arg1) {
        ConnectionCounter.pendingSession = arg0;
    }
}
