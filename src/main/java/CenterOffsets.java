/**
 * Keeps one shared static centerZ value, which starts at zero like any int field.
 */
class CenterOffsets {
    static int centerZ;
}
