/**
 * Holds one static int, value, as shared state that starts at zero.
 */
class MemoryReserveCount {
    static int value;
}
