/**
 * Holds one static int, step, shared through the class itself.
 */
class RenderSwayStep {
    static int step;
}
