/**
 * Holds one static EntryCache, pending, with no logic of its own.
 */
class LoadQueue {
    static EntryCache pending;
}
