/**
 * One static integer, offset, kept separate from the step held in WorldSwayAngleStep.
 */
class WorldSwayAngle {
    static int offset;
}
