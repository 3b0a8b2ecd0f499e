/**
 * Holds one static ObjectCache, instance, shared through the class rather than per object.
 */
class FormatHandle {
    static ObjectCache instance;
}
