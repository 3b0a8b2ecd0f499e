class MoveHandler {
    static IntMap cache;
    static int fileId;

    static void processMovement(boolean arg0, byte arg1, Actor arg2) {
        // No caller shows more.
    }
}
