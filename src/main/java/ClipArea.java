/**
 * One static int, clipBottom, shared by all callers and zero until assigned.
 */
class ClipArea {
    static int clipBottom;
}
