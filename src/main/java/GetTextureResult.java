/**
 * Holds one per-instance boolean, animated, and nothing else, with no methods at all.
 */
class GetTextureResult {
    boolean animated;
}
