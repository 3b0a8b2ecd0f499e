/**
 * Holds a single static int, launchMode, shared through the class rather than instances.
 */
class GameShell {
    static int launchMode;
}
