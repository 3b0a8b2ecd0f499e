/**
 * One static int, count, shared by all callers and zero until assigned.
 */
class DrawStats {
    static int count;
}
