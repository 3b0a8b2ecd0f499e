/**
 * Shares one static boolean, forceTweening, which starts out false and is the only member.
 */
class AnimationSettings {
    static boolean forceTweening;
}
