/**
 * Keeps one static int, baseX, shared across the program and zero until set.
 */
class Bounds {
    static int baseX;
}
