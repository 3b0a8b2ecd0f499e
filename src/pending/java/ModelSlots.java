class ModelSlots {
    static int mode;
    static int[] queueX;

    static void addWall(int arg0, int arg1, int arg2, ILink arg3) {
        // No caller shows more.
    }

    static void select(int arg0, boolean arg1) {
        // No caller shows more.
    }

    static void startForcedMove(int arg0, Actor arg1) {
        // No caller shows more.
    }

    static void update(int arg0, boolean arg1) {
        // No caller shows more.
    }
}
