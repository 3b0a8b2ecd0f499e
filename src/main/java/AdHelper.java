class AdHelper {
    static void call(byte arg0, RenderHost arg1, String arg2) {
        // No caller shows more.
    }
}
