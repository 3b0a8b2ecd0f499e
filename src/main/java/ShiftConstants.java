class ShiftConstants {
    static LevelState[] levelPool;
    static int shift;
    static int tileShift;
}
