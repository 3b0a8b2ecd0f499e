/**
 * Holds per-instance priority and replayMode ints, plus a shared static int and AsyncLoader.
 */
class AnimationDefinition {
    static int indexCount;
    static AsyncLoader loader;
    int priority;
    int replayMode;

    AnimationDefinition() {
    }
}
