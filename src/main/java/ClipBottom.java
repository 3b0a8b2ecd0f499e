/**
 * One static int, y, shared by all callers and zero until assigned.
 */
class ClipBottom {
    static int y;
}
