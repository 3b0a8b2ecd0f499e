class RenderableLookup {
    static void draw(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5) {
        // No caller shows more.
    }

    static Renderable3 find(int arg0, int arg1, int arg2, Object arg3) {
        // No caller shows more.
        return null;
    }

    static wf lookup(int arg0, boolean arg1, Entity arg2, Object arg3) {
        // No caller shows more.
        return null;
    }
}
