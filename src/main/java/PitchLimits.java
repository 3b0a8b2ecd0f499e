/**
 * A single static int, basePitch, which starts at 0.
 */
class PitchLimits {
    static int basePitch;
}
