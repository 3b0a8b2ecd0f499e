class wf extends LocEntry {
    int getId(boolean arg0) {
        // No caller shows more.
        return 0;
    }

    int getRotation(int arg0) {
        // No caller shows more.
        return 0;
    }

    int getShape(boolean arg0) {
        // No caller shows more.
        return 0;
    }

    int getType(boolean arg0) {
        // No caller shows more.
        return 0;
    }

    boolean needsRegistration(int arg0) {
        // No caller shows more.
        return false;
    }

    void register(byte arg0, RenderContext2 arg1) {
        // No caller shows more.
    }

    void unregister(int arg0, RenderContext2 arg1) {
        // No caller shows more.
    }
}
