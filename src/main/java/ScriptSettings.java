/**
 * Holds one shared flag, enabled, which is false until something sets it.
 */
class ScriptSettings {
    static boolean enabled;
}
