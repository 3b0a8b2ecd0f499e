/**
 * Holds one static int, value, which stays zero until some code assigns it.
 */
class TargetIndex {
    static int value;
}
