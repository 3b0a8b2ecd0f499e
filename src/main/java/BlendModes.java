/**
 * A CanvasHandle subclass with static fields NORMAL, standard, b and combineModulate; its static e
 * is made once, at class initialization, as an AsyncLoader given a label string and three nulls.
 */
class BlendModes extends CanvasHandle {
    static int NORMAL;
    static boolean b;
    static TextureFormat combineModulate;
    static AsyncLoader e = new AsyncLoader("Loaded archive 23", null, null, null);
    static int standard;

    BlendModes() {
    }

    BlendModes(RenderContext arg0, MapData arg1, Config2 arg2, int[] arg3) {
    }

    static void releaseResources(int arg0) {
        // No caller shows more.
    }

    void render(boolean[][] arg0, byte arg1, int arg2, int arg3, int arg4) {
        // No caller shows more.
    }
}
