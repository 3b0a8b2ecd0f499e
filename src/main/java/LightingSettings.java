/**
 * Holds one static boolean, enabled, with no logic of its own.
 */
class LightingSettings {
    static boolean enabled;
}
