/**
 * Holds the one shared IntMap in the static field instance.
 */
class SceneQueue {
    static IntMap instance;
}
