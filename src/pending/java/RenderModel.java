class RenderModel extends ModelHandle {
    void applyTint(int arg0, byte arg1, int arg2, int arg3) {
        // No caller shows more.
    }

    int getPivot() {
        // No caller shows more.
        return 0;
    }

    void setPosition(int arg0, int arg1, int arg2) {
        // No caller shows more.
    }

    void setRoll(int arg0) {
        // No caller shows more.
    }

    void setState(int arg0) {
        // No caller shows more.
    }
}
