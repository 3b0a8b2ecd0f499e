/**
 * Shared static state: a dirty flag plus the integers focusX and level.
 */
class ViewState {
    static boolean dirty;
    static int focusX;
    static int level;
}
