/**
 * A CanvasHandle that carries one short index, set by the second constructor.
 */
class IndexEntry extends CanvasHandle {
    short index;
    static int offset;

    IndexEntry() {
    }

    IndexEntry(short arg0) {
        index = arg0;
    }
}
