/**
 * One static DefaultBuffer reference, pending, shared by all callers and null until assigned.
 */
class DrawQueues {
    static DefaultBuffer pending;
}
