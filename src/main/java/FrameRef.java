/**
 * Groups nine per-instance int fields with one static int, startX, shared by all instances.
 */
class FrameRef {
    int cycle;
    int delay;
    int frame;
    int frameCycle;
    int id;
    int loopCount;
    int nextFrame;
    int sequenceId;
    static int startX;
    int step;

    FrameRef() {
    }
}
