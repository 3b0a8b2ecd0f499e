/**
 * One static integer, y, reached as ViewportOffset.y by any class in the package.
 */
class ViewportOffset {
    static int y;
}
