/**
 * Holds one static boolean, overlaysEnabled, shared through the class itself.
 */
class RenderSettings {
    static boolean overlaysEnabled;
}
