class InputState {
    static BlitHandler handler;
    static int npcOptionCount;
    static int staffLevel;

    static void reset(byte arg0) {
        // No caller shows more.
    }
}
