/**
 * Holds the one shared Config object in the static field config.
 */
class SceneContext {
    static Config config;
}
