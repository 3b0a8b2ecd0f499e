/**
 * Holds one shared short array, keys, which is null until something assigns it.
 */
class SecondaryColorKeys {
    static short[] keys;
}
