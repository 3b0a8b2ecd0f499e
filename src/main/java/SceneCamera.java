/**
 * Holds one shared int, view, which is zero until something assigns it.
 */
class SceneCamera {
    static int view;
}
