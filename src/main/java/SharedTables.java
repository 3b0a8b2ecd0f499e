/**
 * Holds a shared short colour palette and a shared int array of removed ids.
 */
class SharedTables {
    static short[] colorPalette;
    static int[] removedIds;
}
