/**
 * Holds a shared two-level short array in the static field values.
 */
class SecondaryColors {
    static short[][] values;
}
