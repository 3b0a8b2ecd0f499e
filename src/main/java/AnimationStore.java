/**
 * Shares one static IntMap, cache, which stays null until some code assigns it.
 */
class AnimationStore {
    static IntMap cache;
}
