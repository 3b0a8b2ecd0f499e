class TileOffsetX {
    static IntMap cache;

    static int transform(int arg0, int arg1, int arg2, int arg3) {
        // No caller shows more.
        return 0;
    }
}
