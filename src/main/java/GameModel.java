/**
 * Holds a single static int, mode, shared through the class rather than instances.
 */
class GameModel {
    static int mode;
}
