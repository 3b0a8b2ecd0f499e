/**
 * One static Entity reference, container, shared by all callers and null until assigned.
 */
class DragBounds {
    static Entity container;
}
