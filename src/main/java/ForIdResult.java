/**
 * Groups a boolean, hasOverlay, with two ints, renderAnim and size, per instance.
 */
class ForIdResult {
    boolean hasOverlay;
    int renderAnim;
    int size;
}
