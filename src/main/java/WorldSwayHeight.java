/**
 * One static integer, offset, kept separate from the angle offset in WorldSwayAngle.
 */
class WorldSwayHeight {
    static int offset;
}
