/**
 * One static int, fallback, shared by all callers and zero until assigned.
 */
class DefaultCodes {
    static int fallback;
}
