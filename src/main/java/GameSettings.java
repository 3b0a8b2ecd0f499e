/**
 * Holds a single static int, quality, shared through the class rather than instances.
 */
class GameSettings {
    static int quality;
}
