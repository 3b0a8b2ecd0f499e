/**
 * Holds one shared static FilterMode reference, named linear, reachable without an instance.
 */
class FilterModes {
    static FilterMode linear;
}
