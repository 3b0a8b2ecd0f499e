class SceneUtil {
    static int regionCount;

    static void updateCollider(ModelHandle arg0, int arg1, int arg2, Collider arg3, int arg4, int arg5) {
        // No caller shows more.
    }
}
