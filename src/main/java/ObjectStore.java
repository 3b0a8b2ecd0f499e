/**
 * Holds one static IntMap, cache, whose entries are Nodes; null until assigned.
 */
class ObjectStore {
    static IntMap cache;
}
