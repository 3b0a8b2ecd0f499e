/**
 * A span of cycles held by an actor (SceneEntity.pc_2): from x, up to but not including H.
 */
class CycleSpan {
    /** First cycle of the span. */
    int x;
    /** Cycle at which the span ends. */
    int H;
}
