/**
 * Holds one static int, modulate, which stays zero until some code assigns it.
 */
class StageOps {
    static int modulate;
}
