/**
 * Holds one static String array, previousNames, with no logic of its own.
 */
class IgnoreHistory {
    static String[] previousNames;
}
