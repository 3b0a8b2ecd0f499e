/**
 * One static int, nextFree, shared program-wide and 0 until some code sets it.
 */
class ProjectilePool {
    static int nextFree;
}
