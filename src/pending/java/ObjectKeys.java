class ObjectKeys {
    static Object keyFor(int arg0, int arg1, boolean arg2, SceneObject arg3) {
        // No caller shows more.
        return null;
    }
}
