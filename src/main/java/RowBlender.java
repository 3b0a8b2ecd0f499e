class RowBlender {
    static void blendRows(byte arg0, int arg1, int arg2, int arg3, int arg4) {
        // No caller shows more.
    }
}
