/**
 * Holds one shared NodeList in the static field cacheSlot.
 */
class SceneEntities {
    static NodeList cacheSlot;
}
