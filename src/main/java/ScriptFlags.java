class ScriptFlags {
    static boolean enabled;
}
