/**
 * One static int, code, shared by all callers and zero until assigned.
 */
class Codes {
    static int code;
}
