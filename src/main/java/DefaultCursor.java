/**
 * One static int, id, shared by all callers and zero until assigned.
 */
class DefaultCursor {
    static int id;
}
