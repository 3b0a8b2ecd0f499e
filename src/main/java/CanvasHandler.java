/**
 * A drawing surface for one canvas: width * height pixels (0xRRGGBB, row by row) that draw copies
 * to the canvas whole and drawRegion in part. CanvasImageProducer is the one kind.
 */
abstract class CanvasHandler extends CanvasResource {
    int height;
    static Keyboard keyboard;
    int[] pixels;
    static int regionX;
    static int tickCount;
    int width;

    CanvasHandler() {
    }

    abstract void draw(int y, int x, java.awt.Graphics graphics, byte guard);

    /**
     * The arguments come in a different order from draw: width before y, and height before x.
     */
    abstract void drawRegion(java.awt.Graphics graphics, int width, int y, boolean release, int height, int x);

    /**
     * Always returns null, whatever the arguments.
     */
    static Font lookup(int arg0, byte arg1) {
        // No caller shows more.
        return null;
    }
}
