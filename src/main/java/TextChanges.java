/**
 * Holds one static int array, ring, null until some code assigns it.
 */
class TextChanges {
    static int[] ring;
}
