class StatusTables {
    static int[] cachedFlags;

    static void recordRunStep(Scene arg0, int arg1, int arg2, byte arg3, int arg4) {
        // No caller shows more.
    }
}
