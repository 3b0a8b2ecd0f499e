class AffineMatrix {
    static void handleDebugCommand(int arg0, boolean arg1, String arg2, boolean arg3) {
        // No caller shows more.
    }

    static void handleDebugCommand(int arg0, boolean arg1, int[] arg2, boolean arg3) {
        // No caller shows more.
    }

    void setComponents(float arg0, float arg1, float arg2, boolean arg3, float arg4, float arg5, float arg6, float arg7, float arg8, float arg9) {
        // No caller shows more.
    }

    void setPosition(int arg0, int arg1, int arg2) {
        // No caller shows more.
    }

    static void updateEntityState(int arg0, Actor arg1) {
        // No caller shows more.
    }
}
