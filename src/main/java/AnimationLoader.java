class AnimationLoader {
    Animation getAnimation(int arg0, byte arg1) {
        // No caller shows more.
        return null;
    }

    FrameSet getFrameSet(int arg0, boolean arg1) {
        // No caller shows more.
        return null;
    }
}
