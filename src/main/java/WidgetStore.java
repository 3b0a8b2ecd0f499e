/**
 * One static IntMap, cache, shared by the whole program and null at first.
 */
class WidgetStore {
    static IntMap cache;
}
