class NodeUtil {
    static Entity dropTarget;

    static boolean checkNode(int arg0, int arg1, int arg2) {
        // No caller shows more.
        return false;
    }

    static boolean matches(int arg0, int arg1, int arg2) {
        // No caller shows more.
        return false;
    }

    /**
     * Clears fastPath and the load count of stage and of every stage below it, before the output
     * picks again which stages to render.
     */
    static void reset(SampleStage stage, int unused) {
        stage.fastPath = false;
        if (stage.ref != null) {
            // A stage without ref has no load count to clear.
            stage.ref.load = 0;
        }
        for (SampleStage child = stage.getPrevStage(); child != null; child = stage.getNextStage()) {
            reset(child, unused);
        }
    }
}
