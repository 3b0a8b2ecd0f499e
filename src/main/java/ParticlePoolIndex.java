/**
 * A static IntMap, cache, and a static int, nextIndex, starting at 0.
 */
class ParticlePoolIndex {
    static IntMap cache;
    static int nextIndex;
}
