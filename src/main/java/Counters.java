/**
 * One static int, callCount, shared by all callers and zero until assigned.
 */
class Counters {
    static int callCount;
}
