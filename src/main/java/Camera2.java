/**
 * Holds one static Camera2Bases reference named bases.
 */
class Camera2 {
    static Camera2Bases bases;
}
