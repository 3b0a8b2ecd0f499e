/**
 * Holds one static three-dimensional long array, keys, which this class does not allocate.
 */
class TileKeys {
    static long[][][] keys;
}
