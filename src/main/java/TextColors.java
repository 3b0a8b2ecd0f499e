/**
 * Holds one static int array, palette, null until some code assigns it.
 */
class TextColors {
    static int[] palette;
}
