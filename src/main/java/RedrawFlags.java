/**
 * One static boolean array, entries, that stays null until some code assigns it.
 */
class RedrawFlags {
    static boolean[] entries;
}
