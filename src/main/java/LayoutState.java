/**
 * Holds one static int, layout, with no logic of its own.
 */
class LayoutState {
    static int layout;
}
