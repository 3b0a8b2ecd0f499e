/**
 * Holds one static int, position, which stays zero until some code assigns it.
 */
class TextCursor {
    static int position;
}
