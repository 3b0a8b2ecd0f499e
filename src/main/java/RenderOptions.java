/**
 * Holds one static int, settings, shared through the class itself.
 */
class RenderOptions {
    static int settings;
}
