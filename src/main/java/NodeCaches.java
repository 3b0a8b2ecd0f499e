/**
 * Holds one static EntryCache reference, nodeTable, null until something assigns it.
 */
class NodeCaches {
    static EntryCache nodeTable;
}
