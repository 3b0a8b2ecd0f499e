/**
 * Holds one shared int array, rowScale, which is null until something assigns it.
 */
class ScaleTable {
    static int[] rowScale;
}
