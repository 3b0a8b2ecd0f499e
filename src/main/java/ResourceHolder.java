/**
 * Holds one shared Object reference in the static field instance.
 */
class ResourceHolder {
    static Object instance;
}
