/**
 * Keeps one static int, baseY, shared across the program and zero until set.
 */
class Bounds2 {
    static int baseY;
}
