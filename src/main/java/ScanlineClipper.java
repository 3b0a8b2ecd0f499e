/**
 * Clips a line segment to a rectangular window and hands it to drawing routines, using fixed-point
 * math for the slope. drawClippedLine sends vertical and horizontal segments to their own
 * routines. Any other segment is first clamped in x against XBound.limit and YBound.capacity, then
 * in y against LevelBound.limit and WorldBound.limit, before LineDrawer.drawSegment draws it.
 * clearBuffers drops the two static buffers.
 */
final class ScanlineClipper {
    static float scaleFactor;
    static int[] clipBuffer;
    static byte[] maskBuffer;

    /**
     * The segment runs from (leftX2, leftX1) to (rightX1, rightX2) as (x, y); the parameter names
     * do not follow that pairing.
     */
    static final void drawClippedLine(int leftX1, int rightX1, int color, int prio, int leftX2, int rightX2) {
        try {
            drawCallCount++;
            int dx = -leftX2 + rightX1;
            int dy = rightX2 - leftX1;
            // A dx of zero is the vertical case and goes to drawRun; a zero-length segment, with
            // dx and dy both zero, draws nothing.
            if (dx == 0) {
                if (dy != 0) {
                    SessionKey.drawRun(leftX2, rightX2, false, leftX1, color);
                }
            } else {
                // ~dy == -1 holds only when dy is zero, so this is the horizontal case.
                if (~dy == -1) {
                    TerrainGrid.logCellEvent(leftX2, 0, leftX1, color, rightX1);
                } else {
                    // Every shift count in this branch reduces to 12 under Java's five-bit
                    // masking, so slope is dy/dx with 12 fraction bits and intercept is y at x =
                    // 0. Example: (0,0) to (10,5) gives slope 2048 and intercept 0, so x = 4 maps
                    // to y = 4*2048 >> 12 = 2.
                    int slope = (dy << -1939001076) / dx;
                    int intercept = leftX1 - (slope * leftX2 >> 1591403468);
                    int interceptY;
                    int interceptX;
                    // The ~ on both sides reverses the order, so this reads rightX1 >=
                    // XBound.limit. The end point's x is clamped into [XBound.limit,
                    // YBound.capacity] and its y recomputed on the line. interceptX and interceptY
                    // hold this clipped end point, not an intercept.
                    if (~XBound.limit >= ~rightX1) {
                        if (rightX1 > YBound.capacity) {
                            interceptX = YBound.capacity;
                            interceptY = intercept + (YBound.capacity * slope >> 196295916);
                        } else {
                            interceptY = rightX2;
                            interceptX = rightX1;
                        }
                    } else {
                        interceptY = intercept + (slope * XBound.limit >> -980381044);
                        interceptX = XBound.limit;
                    }

                    int y2;
                    int x2;
                    // The start point gets the same x clamp; the else-if, with its ~ on both
                    // sides, reads leftX2 > YBound.capacity.
                    if (leftX2 < XBound.limit) {
                        x2 = XBound.limit;
                        y2 = intercept + (slope * XBound.limit >> 1213655116);
                    } else if (~YBound.capacity > ~leftX2) {
                        x2 = YBound.capacity;
                        y2 = intercept + (YBound.capacity * slope >> 1146587756);
                    } else {
                        x2 = leftX2;
                        y2 = leftX1;
                    }

                    // A y outside [LevelBound.limit, WorldBound.limit] is pulled to the bound and
                    // x is solved back from the line; this runs after the x clamp, so it can move
                    // x again.
                    if (LevelBound.limit > interceptY) {
                        interceptX = (-intercept + LevelBound.limit << -178269204) / slope;
                        interceptY = LevelBound.limit;
                    } else if (~interceptY < ~WorldBound.limit) {
                        interceptX = (-intercept + WorldBound.limit << 2017362508) / slope;
                        interceptY = WorldBound.limit;
                    }

                    if (LevelBound.limit > y2) {
                        x2 = (-intercept + LevelBound.limit << 621199212) / slope;
                        y2 = LevelBound.limit;
                    } else if (WorldBound.limit < y2) {
                        x2 = (WorldBound.limit + -intercept << -1041526804) / slope;
                        y2 = WorldBound.limit;
                    }

                    if (prio != 1135) {
                        maskBuffer = null;
                    }

                    LineDrawer.drawSegment(interceptY, y2, interceptX, (byte) -49, x2, color);
                }
            }
        } catch (RuntimeException e) {
            // Any RuntimeException is rethrown through ErrorWrapper with every argument value
            // placed in the message.
            throw ErrorWrapper.wrapException(e, "lj.A(" + leftX1 + ',' + rightX1 + ',' + color + ',' + prio + ','
                    + leftX2 + ',' + rightX2 + ')');
        }
    }

    static int drawCallCount;

    /**
     * Releases both buffers; any version other than 621199212 recurses once with that value, and
     * that call stops the recursion.
     */
    public static void clearBuffers(int version) {
        try {
            clipBuffer = null;
            maskBuffer = null;
            if (version != 621199212) {
                clearBuffers(621199212);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "lj.B(" + version + ')');
        }
    }

    static {
        clipBuffer = new int[1];
        // The AsyncLoader is built only for its constructor's effect; no reference to it is kept.
        new AsyncLoader("Adventurer", "Abenteurer", "Aventurier", "Aventureira");
    }
}
