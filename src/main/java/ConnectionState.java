/**
 * One static int, step, shared by all callers and zero until assigned.
 */
class ConnectionState {
    static int step;
}
