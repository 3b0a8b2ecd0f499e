/**
 * Holds one static int, value, with no logic of its own.
 */
class LevelCount {
    static int value;
}
