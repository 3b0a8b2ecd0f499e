/**
 * Holds a shared Object array in the static field slots.
 */
class SceneSlots {
    static Object[] slots;
}
