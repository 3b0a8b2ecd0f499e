/**
 * Holds a static int array, table, which this class neither allocates nor fills.
 */
class TextureSources {
    static int[] table;
}
