/**
 * One static Object reference, target, shared by all callers and null until assigned.
 */
class DelayedRefresh {
    static Object target;
}
