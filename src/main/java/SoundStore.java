/**
 * Holds one static IntMap, cache, shared across the program and null until assigned.
 */
class SoundStore {
    static IntMap cache;
}
