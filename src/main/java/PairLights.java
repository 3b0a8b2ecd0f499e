class PairLights {
    static void collect(TileDrawContext arg0, byte arg1, short arg2, int arg3, int arg4, short arg5) {
        // No caller shows more.
    }
}
