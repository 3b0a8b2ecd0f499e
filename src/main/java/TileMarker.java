class TileMarker {
    static IntMap cache;
    static int edgeX;

    static void sort(int arg0, int arg1, int arg2, String[] arg3, short[] arg4) {
        // No caller shows more.
    }
}
