class LevelTables {
    static int[] levelTable;
}
