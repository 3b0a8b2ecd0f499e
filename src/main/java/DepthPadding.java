/**
 * One static int, value, shared by all callers and zero until assigned.
 */
class DepthPadding {
    static int value;
}
