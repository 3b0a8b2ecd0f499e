class ServerTable {
    static IntMap cache;
    static boolean defaultOccluders;
    static ScriptValue[] scripts;
    static ServerTableSpriteCache spriteCache;
    static ScriptValue[] values;

    static boolean isValid(int arg0, byte arg1) {
        // No caller shows more.
        return false;
    }

    static boolean matches(int arg0, byte arg1) {
        // No caller shows more.
        return false;
    }

    static void setDecorOffset(int arg0, int arg1, int arg2, int arg3) {
        // No caller shows more.
    }
}
