/**
 * One static int, offset, shared by all callers and zero until assigned.
 */
class ClipTop {
    static int offset;
}
