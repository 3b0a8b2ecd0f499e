/**
 * Holds a single static int, mode, shared through the class rather than instances.
 */
class FlushState {
    static int mode;
}
