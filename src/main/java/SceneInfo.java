/**
 * Holds one shared int, walkCount, which is zero until something assigns it.
 */
class SceneInfo {
    static int walkCount;
}
