/**
 * Holds a shared array of SceneBase objects in the static field scenes.
 */
class SceneStore {
    static SceneBase[] scenes;
}
