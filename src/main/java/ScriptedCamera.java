class ScriptedCamera {
    static void apply(byte arg0, int arg1) {
        // No caller shows more.
    }
}
