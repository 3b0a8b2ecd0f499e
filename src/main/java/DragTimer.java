/**
 * One static int, ticks, shared by all callers and zero until assigned.
 */
class DragTimer {
    static int ticks;
}
