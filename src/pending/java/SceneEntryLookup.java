class SceneEntryLookup {
    static ILink getWall(int arg0, int arg1, int arg2) {
        // No caller shows more.
        return null;
    }

    static wf lookup(int arg0, boolean arg1, Entity arg2) {
        // No caller shows more.
        return null;
    }
}
