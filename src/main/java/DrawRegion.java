/**
 * One static int, clipTop, shared by all callers and zero until assigned.
 */
class DrawRegion {
    static int clipTop;
}
