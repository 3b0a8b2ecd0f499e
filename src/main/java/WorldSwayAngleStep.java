/**
 * One static integer, step, kept in its own class apart from WorldSwayAngle.offset.
 */
class WorldSwayAngleStep {
    static int step;
}
