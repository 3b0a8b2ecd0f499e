/**
 * Extends TileFrame with three boolean flags; both constructors ignore their arguments.
 */
class TileEntry extends TileFrame {
    boolean blocked;
    boolean bridged;
    boolean occupied;

    TileEntry() {
    }

    TileEntry(byte[] arg0, ColorTable arg1) {
    }
}
