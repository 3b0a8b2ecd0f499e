class SineTable {
    static BoundedCache cache;
    static int mask;
    static int[] maxY;
    static SineTableModelCaches modelCaches;
    static int[] overlayIds;
    static int[] scratch;
    static int sineMask;
    static EntryCache table;
}
