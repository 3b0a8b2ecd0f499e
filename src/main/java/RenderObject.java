/**
 * Holds three static ints and a static int array, with a no-argument constructor.
 */
class RenderObject {
    static int elapsedCycles;
    static int q;
    static int step;
    static int[] tileFlags;

    RenderObject() {
    }
}
