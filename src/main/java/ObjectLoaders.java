/**
 * Holds one static AsyncLoader reference, loader, null until something assigns it.
 */
class ObjectLoaders {
    static AsyncLoader loader;
}
