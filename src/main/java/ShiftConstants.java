/**
 * Holds a shared array of LevelState objects and a shared shift int.
 */
class ShiftConstants {
    static LevelState[] levelPool;
    static int shift;
}
