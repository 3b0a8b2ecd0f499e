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

    /** Takes this entry out of the list that holds it. */
    void clear(int check) {
        unlink(check);
    }
}
