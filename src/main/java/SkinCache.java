/**
 * Holds the one shared AsyncLoader in the static field loader.
 */
class SkinCache {
    static AsyncLoader loader;
}
