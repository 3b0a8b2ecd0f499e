/**
 * Holds one shared int, instance, which is zero until something assigns it.
 */
class SkeletonStore {
    static int instance;
}
