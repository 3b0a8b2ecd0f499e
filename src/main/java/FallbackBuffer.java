/**
 * A CacheManager subtype whose two constructors add no state of their own.
 */
class FallbackBuffer extends CacheManager {
    FallbackBuffer() {
    }

    FallbackBuffer(BuildMode arg0, int arg1) {
    }
}
