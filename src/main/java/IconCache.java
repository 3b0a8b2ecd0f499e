class IconCache {
    static IntMap instance;
}
