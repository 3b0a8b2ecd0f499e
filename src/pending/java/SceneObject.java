class SceneObject extends Player {
    Object getId(boolean arg0) {
        // No caller shows more.
        return null;
    }
}
