/**
 * Holds the static findPath, which takes two int arrays among its fifteen arguments and returns an
 * int.
 */
class RouteFinder {
    RouteFinder() {
    }

    static int findPath(int[] arg0, byte arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7, int arg8, int arg9, int arg10, int[] arg11, int arg12, boolean arg13, int arg14) {
        // No caller shows more.
        return 0;
    }
}
