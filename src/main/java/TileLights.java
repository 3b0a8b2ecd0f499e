class TileLights {
    static void collect(TileDrawContext arg0, byte arg1, short arg2, short arg3) {
        // No caller shows more.
    }

    static void collect(TileDrawContext arg0, byte arg1, int arg2, int arg3) {
        // No caller shows more.
    }
}
