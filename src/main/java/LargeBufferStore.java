/**
 * Holds a static two-level byte array, buffers, with no logic.
 */
class LargeBufferStore {
    static byte[][] buffers;
}
