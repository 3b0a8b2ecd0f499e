/**
 * One static Object reference, component, shared by all callers and null until assigned.
 */
class DragTarget {
    static Object component;
}
