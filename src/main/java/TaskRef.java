/**
 * A plain record of six ints: a sequence id with frame, next frame, timer, delay and loop count.
 */
class TaskRef {
    int delay;
    int frame;
    int frameTimer;
    int loopCount;
    int nextFrame;
    int sequenceId;
}
