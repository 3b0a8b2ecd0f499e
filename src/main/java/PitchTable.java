/**
 * A single static int, minPitch, which starts at 0.
 */
class PitchTable {
    static int minPitch;
}
