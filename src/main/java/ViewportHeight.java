/**
 * One static integer, loadCount, shared across the program and zero until assigned.
 */
class ViewportHeight {
    static int loadCount;
}
