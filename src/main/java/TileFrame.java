/**
 * Holds a count, three short delta arrays and four other fields; the constructor sets nothing.
 */
class TileFrame {
    int count;
    short[] deltaX;
    short[] deltaY;
    short[] deltaZ;
    byte[] flags;
    int[] indices;
    short[] origins;
    ColorTable table;

    TileFrame() {
    }
}
