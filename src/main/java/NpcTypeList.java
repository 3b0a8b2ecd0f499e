/**
 * Holds one static AsyncLoader reference, loader, null until something assigns it.
 */
class NpcTypeList {
    static AsyncLoader loader;
}
