/**
 * One static IntMap reference, cache, shared by all callers and null until assigned.
 */
class DecorStore {
    static IntMap cache;
}
