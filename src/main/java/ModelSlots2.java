class ModelSlots2 {
    static SceneEntity[] renderables;
    static int sunX;

    static void buildSlots(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, boolean arg6, int arg7, int arg8) {
        // No caller shows more.
    }

    static void routeTo(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, boolean arg6, int arg7, int arg8) {
        // No caller shows more.
    }

    static void select(int arg0, int arg1) {
        // No caller shows more.
    }

    static void update(int arg0, int arg1) {
        // No caller shows more.
    }
}
