class SceneNode {
    SceneNode() {
    }

    SceneNode(int arg0, int arg1, int arg2, Object arg3) {
    }

    Collider fetchEntry(boolean arg0, RenderContext2 arg1) {
        // No caller shows more.
        return null;
    }
}
