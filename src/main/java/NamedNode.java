class NamedNode extends CanvasHandle {
    String name;
    static int resultCount;

    NamedNode() {
    }

    /** A node holding the name arg0 and the id arg1. */
    NamedNode(Object arg0, int arg1) {
        // arg0 must be a String or null, or the cast throws ClassCastException.
        name = (String) arg0;
        id = arg1;
    }

    static RenderFlags createTexture(int[] arg0, int arg1, boolean arg2, int arg3, RenderContext arg4, boolean arg5) {
        // No caller shows more.
        return null;
    }

    static ModelLoader3 lookup(int arg0, byte arg1, boolean arg2) {
        // No caller shows more.
        return null;
    }

    static int measure(int arg0, int arg1, int arg2) {
        // No caller shows more.
        return 0;
    }

    int measure(String[] arg0, Object arg1, int arg2, String arg3, Object arg4) {
        // No caller shows more.
        return 0;
    }

    static void reset(int arg0, boolean arg1, boolean arg2) {
        // No caller shows more.
    }
}
