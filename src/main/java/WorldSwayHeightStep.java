/**
 * One static integer, step, separate from WorldSwayAngleStep.step and zero until assigned.
 */
class WorldSwayHeightStep {
    static int step;
}
