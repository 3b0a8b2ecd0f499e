/**
 * One static integer, poolCount, held once for the whole program, not per instance.
 */
class ViewportX {
    static int poolCount;
}
