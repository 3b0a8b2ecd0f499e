/**
 * Holds only static fields: three caches of different types and three int arrays.
 */
class SineTable {
    static BoundedCache cache;
    static int[] maxY;
    static SineTableModelCaches modelCaches;
    static int[] overlayIds;
    static int[] scratch;
    static EntryCache table;
}
