/**
 * Holds one static two-dimensional short array, ids, which this class does not allocate.
 */
class TileOverlays {
    static short[][] ids;
}
