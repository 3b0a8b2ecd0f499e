/**
 * One static int, count, shared by all callers and zero until assigned.
 */
class CounterState {
    static int count;
}
