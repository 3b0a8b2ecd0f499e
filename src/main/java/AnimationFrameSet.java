class AnimationFrameSet {
    boolean isBlocked(byte arg0, int arg1) {
        // No caller shows more.
        return false;
    }

    boolean isBridged(int arg0, byte arg1) {
        // No caller shows more.
        return false;
    }

    boolean isOccupied(int arg0, boolean arg1) {
        // No caller shows more.
        return false;
    }
}
