/**
 * refresh, store and update have empty bodies; no call to them changes any state.
 */
class Cache2 {
    static int renderableCount;
    static int textEffectsOff;

    static void refresh(byte arg0) {
        // No caller shows more.
    }

    static void store(ModelHandle arg0, int arg1, int arg2, Collider arg3, int arg4, int arg5) {
        // No caller shows more.
    }

    static void update(ModelHandle arg0, int arg1, int arg2, Collider arg3, int arg4, int arg5) {
        // No caller shows more.
    }
}
