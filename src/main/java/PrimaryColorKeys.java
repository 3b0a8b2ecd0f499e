/**
 * One static short array, keys, that stays null until some code assigns it.
 */
class PrimaryColorKeys {
    static short[] keys;
}
