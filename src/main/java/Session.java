/**
 * Pairs shared static state (an IntMap cache, a SocketConnection stream, a count, a region and a
 * drop flag) with per-instance start and end cycles, minimum and maximum x and z, and x, y and z
 * offsets.
 */
class Session {
    static IntMap cache;
    static int count;
    static boolean dropRequested;
    int endCycle;
    int maxX;
    int maxZ;
    int minX;
    int minZ;
    int offsetX;
    int offsetY;
    int offsetZ;
    static int region;
    int startCycle;
    static SocketConnection stream;

    static boolean checkLibrary(boolean arg0, String arg1) {
        // No caller shows more.
        return false;
    }

    ModelHandle getModel(Renderer arg0, byte arg1, int arg2) {
        // No caller shows more.
        return null;
    }
}
