/**
 * Holds four per-instance ints, animationId and three frame values, all starting at 0.
 */
class AnimationState {
    int animationId;
    int frame;
    int frameCycle;
    int nextFrame;
}
