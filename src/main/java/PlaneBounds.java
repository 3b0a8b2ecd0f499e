/**
 * A single static int, minPlane, which starts at 0.
 */
class PlaneBounds {
    static int minPlane;
}
