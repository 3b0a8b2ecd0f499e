/**
 * Two static ints, offset and x, shared by all callers and zero until assigned.
 */
class ClipLeft {
    static int offset;
    static int x;
}
