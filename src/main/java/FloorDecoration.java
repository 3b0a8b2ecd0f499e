/**
 * A ground decoration: the one loc that lies flat on a tile under everything else (shape 22).
 * Flat ones are drawn before the tile's walls, the rest after them.
 */
class FloorDecoration extends WallEntity {
    boolean drawnFirst;
    boolean raised;

    FloorDecoration() {
    }

    /** Places the decoration at (x, y, z); flat ones are drawn first. */
    FloorDecoration(int arg0, int arg1, int arg2, int arg3, boolean arg4, boolean arg5) {
        posX = arg0;
        posY = arg1;
        posZ = arg2;
        drawnFirst = arg4;
        raised = arg5;
    }

    static void collectArea(TileDrawContext arg0, byte arg1, int arg2, int arg3, int arg4, int arg5) {
        // No caller shows more.
    }

    static void draw(int arg0, int arg1, int arg2, int arg3, int arg4) {
        // No caller shows more.
    }

    public RenderResult draw(boolean arg0, RenderTargetToolkit arg1) {
        // No caller shows more.
        return null;
    }
}
