/**
 * Holds a shared two-level short array in the static field values.
 */
class ShortGrid {
    static short[][] values;
}
