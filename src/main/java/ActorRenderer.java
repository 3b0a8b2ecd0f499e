class ActorRenderer {
    static IntMap cache;
    static int defaultSetting;

    static void updateMovement(Actor arg0, int arg1, int arg2, int arg3, byte arg4) {
        // No caller shows more.
    }
}
