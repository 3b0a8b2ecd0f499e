class ContextHolder extends CanvasHandle {
    int actionId;
    int extra;
    long id;
    long packedArg;
    int posX;
    int posY;
    int type;
    static int useOnPlayerCount;
    int value;

    ContextHolder() {
    }
}
