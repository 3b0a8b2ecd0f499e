/**
 * Holds one static AnimationSet array, animations, which stays null until assigned.
 */
class NextAnimationSlots {
    static AnimationSet[] animations;
}
