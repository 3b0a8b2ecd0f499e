/**
 * Holds one shared int, selectedId, which is zero until something assigns it.
 */
class SceneData {
    static int selectedId;
}
