/**
 * Holds a single static int, unusedCounter, shared through the class, not per instance.
 */
class FocusCounter {
    static int unusedCounter;
}
