/**
 * Ten static fields of shared world state: counters, friendPreviousNames, a pending Object, a
 * PaletteTable, selection and view values.
 */
class WorldState {
    static int counter;
    static int cycle;
    static int entryCount;
    static String[] friendPreviousNames;
    static int lookAtHeight;
    static int minimapState;
    static Object pending;
    static PaletteTable pendingWorld;
    static int selected;
    static int viewY;
}
