class ClientKey {
    /** Decoded projectile types, by id. */
    static IntMap cache = new IntMap(64);
    static int count;
    static int locCount;
    static int[] table;
    static int value;

    static void drawRows(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6) {
        // No caller shows more.
    }
}
