class DecorAdder {
    static int progress;

    static void register(Object arg0, int arg1, int arg2, Object arg3, int arg4, int arg5, int arg6, ModelDefinition2 arg7) {
        // No caller shows more.
    }

    static void startAmbientSound(Object arg0, int arg1, int arg2, NodeState arg3, int arg4, int arg5, int arg6, Object arg7) {
        // No caller shows more.
    }
}
