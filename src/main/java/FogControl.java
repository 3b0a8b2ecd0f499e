/**
 * Holds a single static int, rate, shared through the class rather than instances.
 */
class FogControl {
    static int rate;
}
