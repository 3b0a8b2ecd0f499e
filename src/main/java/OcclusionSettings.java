/**
 * Holds one static int, minDistance, shared program-wide and starting at zero.
 */
class OcclusionSettings {
    static int minDistance;
}
