class Sequence {
    Object frames;
    int priority;
    int restartMode;
    static SequenceSpotAnimations spotAnimations;

    Object current() {
        // No caller shows more.
        return null;
    }

    Object getDuration() {
        // No caller shows more.
        return null;
    }

    Object getModel() {
        // No caller shows more.
        return null;
    }
}
