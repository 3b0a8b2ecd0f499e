/**
 * Holds one static int, defaultState, shared through the class itself.
 */
class RenderHelperState {
    static int defaultState;
}
