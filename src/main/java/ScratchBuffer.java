/**
 * Holds per-instance byte curves with their step counts, delay and level values, and a head Link.
 */
class ScratchBuffer {
    byte[] curve;
    int curveStep;
    int delay;
    int delayDepth;
    int delayStep;
    Link head;
    int level;
    int levelStep;
    byte[] tailCurve;
    int tailStep;

    ScratchBuffer() {
    }
}
