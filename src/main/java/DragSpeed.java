/**
 * One static int, value, shared by all callers and zero until assigned.
 */
class DragSpeed {
    static int value;
}
