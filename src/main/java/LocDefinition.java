class LocDefinition {
    int frameDelay;
    int frameIndex;
    static int grabOffsetX;
    int loopCount;
    int sequenceId;
    Actor source;

    LocDefinition() {
    }

    void decode(int arg0, PacketBuffer arg1) {
        // No caller shows more.
    }

    static boolean matchesFlags(int arg0, int arg1, int arg2) {
        // No caller shows more.
        return false;
    }
}
