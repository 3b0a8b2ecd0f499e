/**
 * Holds one static boolean, enabled, shared program-wide and false until set.
 */
class OverlayFlags {
    static boolean enabled;
}
