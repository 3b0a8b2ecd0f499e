class Sequence {
    Object frames;
    int priority;
    int restartMode;
    static SequenceSpotAnimations spotAnimations;

    Model current() {
        // No caller shows more.
        return null;
    }

    Model getDuration() {
        // No caller shows more.
        return null;
    }

    Model getModel() {
        // No caller shows more.
        return null;
    }
}
