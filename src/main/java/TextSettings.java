/**
 * Holds one static String array, values, null until some code assigns it.
 */
class TextSettings {
    static String[] values;
}
