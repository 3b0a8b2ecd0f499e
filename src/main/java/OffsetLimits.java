/**
 * Holds one static int, baseOffset, shared program-wide and starting at zero.
 */
class OffsetLimits {
    static int baseOffset;
}
