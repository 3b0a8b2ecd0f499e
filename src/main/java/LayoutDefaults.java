/**
 * Holds one static int, layout, with no logic of its own.
 */
class LayoutDefaults {
    static int layout;
}
