/**
 * Holds a single static int, count, shared through the class rather than instances.
 */
class FlagCounter {
    static int count;
}
