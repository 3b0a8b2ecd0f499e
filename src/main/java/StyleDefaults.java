/**
 * Holds one static int, style, which stays zero until some code assigns it.
 */
class StyleDefaults {
    static int style;
}
