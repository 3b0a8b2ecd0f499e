class ModelDef {
    int content;
    int entries;
    int kind;

    boolean isReady(int arg0) {
        // No caller shows more.
        return false;
    }
}
