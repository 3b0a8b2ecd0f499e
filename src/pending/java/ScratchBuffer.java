class ScratchBuffer {
    int[] buffer;
    int[] curve;
    int curveStep;
    int[] data;
    int delay;
    int delayDepth;
    int delayStep;
    Link head;
    int height;
    int level;
    int levelStep;
    int offsetX;
    int offsetY;
    int[] tailCurve;
    int tailStep;
    int width;
    int x;
    int y;

    ScratchBuffer() {
    }
}
