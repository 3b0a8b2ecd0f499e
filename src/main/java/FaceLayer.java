/**
 * Adds two int arrays, an interpolation value and shading and tween flags to what
 * AnimationDefinition already holds.
 */
class FaceLayer extends AnimationDefinition {
    boolean affectsShading;
    int[] groups;
    int interpolated;
    int[] seqConfig;
    boolean tweened;

    FaceLayer() {
    }

    ModelHandle animate(int arg0, int arg1, int arg2, int arg3, ModelHandle arg4, int arg5) {
        // No caller shows more.
        return null;
    }

    int getRenderFlags(int arg0, int arg1, boolean arg2, int arg3) {
        // No caller shows more.
        return 0;
    }
}
