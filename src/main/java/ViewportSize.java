/**
 * One static integer, width, which starts at zero like every Java static int.
 */
class ViewportSize {
    static int width;
}
