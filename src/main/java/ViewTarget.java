/**
 * One static integer, targetHeight, which is zero until assigned and shared across the program.
 */
class ViewTarget {
    static int targetHeight;
}
