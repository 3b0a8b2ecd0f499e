/**
 * Holds one static array of byte arrays, buffers, shared across the program.
 */
class MediumBufferStore {
    static byte[][] buffers;
}
