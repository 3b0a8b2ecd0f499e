class DragState {
    static int component;
    static boolean dragging;
}
