/**
 * A single static IntMap, cache, null until assigned.
 */
class ParticleStore {
    static IntMap cache;
}
