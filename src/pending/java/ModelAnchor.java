class ModelAnchor {
    int face;
    int priority;

    ModelAnchor() {
    }

    ModelAnchor(int arg0, int arg1, int arg2, byte arg3) {
    }

    ModelAnchor withFace(int arg0, boolean arg1) {
        // No caller shows more.
        return null;
    }
}
