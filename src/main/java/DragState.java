/**
 * Shared drag state: a static Entity component, null until set, and the boolean dragging, false
 * until set.
 */
class DragState {
    static Entity component;
    static boolean dragging;
}
