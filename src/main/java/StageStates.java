/**
 * Holds one static int, colourOp, which stays zero until some code assigns it.
 */
class StageStates {
    static int colourOp;
}
