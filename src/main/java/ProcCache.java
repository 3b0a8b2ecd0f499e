/**
 * One static ObjectCache reference, cache, that stays null until some code assigns it.
 */
class ProcCache {
    static ObjectCache cache;
}
