/**
 * One static integer, a, shared across the program and zero until assigned.
 */
class cw {
    static int a;
}
