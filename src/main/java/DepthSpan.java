/**
 * A per-instance span of near and far ints with an active flag, which are zero and false when new.
 */
class DepthSpan {
    boolean active;
    int far;
    int near;
}
