/**
 * Holds a static String array, entries, starting null, and a static int, size, starting zero.
 */
class NameList {
    static String[] entries;
    static int size;
}
