class PathFinder {
    static void findPath(int arg0, int arg1, byte arg2, int arg3) {
        // No caller shows more.
    }
}
