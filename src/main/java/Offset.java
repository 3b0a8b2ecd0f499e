/**
 * Holds one static int, offset, shared program-wide and starting at zero.
 */
class Offset {
    static int offset;
}
