/**
 * One static int, x, shared by all callers and zero until assigned.
 */
class ClipRight {
    static int x;
}
