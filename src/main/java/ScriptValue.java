/**
 * Each instance holds a long key, a mapped id and a state int, and all instances share one IntMap
 * cache.
 */
class ScriptValue {
    static IntMap cache;
    long key;
    int mappedId;
    int state;
}
