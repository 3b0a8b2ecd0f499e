/**
 * Holds one static Settings array, visible, which stays null until assigned.
 */
class OcclusionBuffer {
    static Settings[] visible;
}
