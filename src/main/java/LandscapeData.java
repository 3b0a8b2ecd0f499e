/**
 * Holds a static two-level byte array, buffers, with no logic.
 */
class LandscapeData {
    static byte[][] buffers;
}
