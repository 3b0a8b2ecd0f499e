/**
 * Holds one static int, id, which stays zero until some code assigns it.
 */
class TargetCursor {
    static int id;
}
