/**
 * Holds one static BoundedCache reference, cache, which this class leaves null.
 */
class TextureRenderer {
    static BoundedCache cache;
}
