/**
 * One static int, mode, shared by all callers and zero until assigned.
 */
class CombineModes {
    static int mode;
}
