class NodeUtil {
    static Entity dropTarget;
    static int[] rowCoordinates;
    static int[] rowPositions;
    static int[] rows;
    static int[] values;

    static boolean checkNode(int arg0, int arg1, int arg2) {
        // No caller shows more.
        return false;
    }

    static boolean matches(int arg0, int arg1, int arg2) {
        // No caller shows more.
        return false;
    }

    static void reset(SampleStage arg0, int arg1) {
        // No caller shows more.
    }
}
