class IndexEntry extends CanvasHandle {
    short index;
    static int offset;
    static int originY;

    IndexEntry() {
    }

    IndexEntry(short arg0) {
        index = arg0;
    }
}
