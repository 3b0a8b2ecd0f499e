/**
 * One static integer, x, which any class in this package can read and write.
 */
class ViewportOrigin {
    static int x;
}
