class GroundLookup {
    static void drawClipped(int arg0, int arg1, int arg2, byte arg3, int arg4, int arg5) {
        // No caller shows more.
    }

    static BaseModel find(int arg0, int arg1, int arg2) {
        // No caller shows more.
        return null;
    }

    static wf lookup(int arg0, boolean arg1, Entity arg2) {
        // No caller shows more.
        return null;
    }
}
