class NodeStateType {
    int rotationSpeed;
    int size;

    boolean hasAmbientSound(byte arg0) {
        // No caller shows more.
        return false;
    }
}
