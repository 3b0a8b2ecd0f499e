/**
 * Holds one shared int, focusY, which is zero until something assigns it.
 */
class SceneSettings {
    static int focusY;
}
