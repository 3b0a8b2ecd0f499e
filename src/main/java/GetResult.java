class GetResult {
    int blendType;

    Model buildModel(Animation arg0, int arg1, Renderer arg2, int arg3, int arg4, AnimationLoader arg5, SceneContext arg6, int arg7, int arg8) {
        // No caller shows more.
        return null;
    }

    int evaluate(int arg0, byte arg1, int arg2) {
        // No caller shows more.
        return 0;
    }

    boolean isAnimModelReady(int arg0) {
        // No caller shows more.
        return false;
    }

    boolean isAnimModelReady(int arg0, boolean arg1) {
        // No caller shows more.
        return false;
    }

    boolean isModelReady(boolean arg0, int arg1) {
        // No caller shows more.
        return false;
    }

    boolean isModelReady(int arg0) {
        // No caller shows more.
        return false;
    }

    ModelData loadAnimModel(int arg0, boolean arg1) {
        // No caller shows more.
        return null;
    }

    ModelData loadAnimModel(boolean arg0) {
        // No caller shows more.
        return null;
    }

    ModelData loadModel(boolean arg0, int arg1) {
        // No caller shows more.
        return null;
    }

    ModelData loadModel(int arg0) {
        // No caller shows more.
        return null;
    }

    Model renderModel(Renderer arg0, int arg1, int arg2, Animation arg3, AnimationLoader arg4, int arg5, int arg6, int arg7, Animation arg8, TransformLoader arg9, int arg10, int arg11, AnimationState[] arg12, int arg13, SceneContext arg14) {
        // No caller shows more.
        return null;
    }
}
