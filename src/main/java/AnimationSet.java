class AnimationSet extends AnimationSequence {
    AnimationSet() {
    }

    AnimationSet(int arg0) {
    }

    boolean hasAlphaChange(int arg0, byte arg1) {
        // No caller shows more.
        return false;
    }

    boolean hasColourChange(byte arg0, int arg1) {
        // No caller shows more.
        return false;
    }

    boolean hasTransform(int arg0, boolean arg1) {
        // No caller shows more.
        return false;
    }

    boolean loadTiles(int arg0) {
        // No caller shows more.
        return false;
    }
}
