/**
 * Holds one static IntMap cache, shared program-wide, and nothing else.
 */
class EnumStore {
    static IntMap cache;
}
