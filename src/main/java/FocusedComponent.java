/**
 * Holds one static Object, component, shared through the class rather than instances.
 */
class FocusedComponent {
    static Object component;
}
