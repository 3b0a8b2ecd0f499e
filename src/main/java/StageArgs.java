/**
 * Two static ints, defaultOp and texture, that start at zero like every Java static int.
 */
class StageArgs {
    static int defaultOp;
    static int texture;
}
