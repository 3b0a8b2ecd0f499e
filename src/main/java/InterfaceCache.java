/**
 * Holds a static IntMap, cache, and a SearchList, panel, with no logic.
 */
class InterfaceCache {
    static IntMap cache;
    static SearchList panel;
}
