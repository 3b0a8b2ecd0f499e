/**
 * One static int, sent, shared by all callers and zero until assigned.
 */
class DisplayCounter {
    static int sent;
}
