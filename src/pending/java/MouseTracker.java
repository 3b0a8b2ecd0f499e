class MouseTracker {
    int getX(byte arg0) {
        // No caller shows more.
        return 0;
    }

    int getY(int arg0) {
        // No caller shows more.
        return 0;
    }

    boolean isButtonDown(byte arg0) {
        // No caller shows more.
        return false;
    }

    void release(byte arg0) {
        // No caller shows more.
    }
}
