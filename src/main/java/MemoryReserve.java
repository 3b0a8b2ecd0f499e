/**
 * Holds one static array of byte arrays, blocks, shared across the program.
 */
class MemoryReserve {
    static byte[][] blocks;
}
