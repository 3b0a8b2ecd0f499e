/*
 * Fills circles and rings into rows of EntityUpdater.collisionGrid, and creates an OpenGL-backed
 * Toolkit for a canvas. Instances only keep a width and height. drawPolygon steps an outer and an
 * inner circle together with integer midpoint arithmetic over one octant. It writes each row as
 * runs of cg, cr and cg, and swaps rows and columns to cover the rest of the shape, clipping rows
 * to LevelBound.min..WorldBound.max and columns to XBound.y..YBound.capacity. Cache.tempCoords
 * carries inner-circle widths from the step that finds them to the rows drawn later.
 * createGlContext checks availability and the jaggl native library before it builds a GlRenderer.
 */
import jaggl.OpenGL;

import java.awt.Canvas;

final class PolygonRenderer extends CanvasHandle {
    int width;
    int height;
    static int drawCount = 0;
    static int createCount = 0;
    static int fillCount = 0;
    static int spanCount = 0;

    PolygonRenderer(int width, int height) {
        try {
            this.width = width;
            this.height = height;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "eu.<init>(" + width + ',' + height + ')');
        }
    }

    /**
     * Midpoint-circle fill of a ring around (cx, cz) that is cb wide: the outer
     * bands are filled with cg and the span inside the ring with cr.
     */
    static final void drawPolygon(int radius, int cr, int cz, int flag, int cg, int cx, int cb) {
        boolean DM = client.reentryGuard;
        try {
            LineBuffer.prepare(radius, (byte) -89);
            ++drawCount;
            int xLoc = 0;
            // A cb at least as large as radius leaves no inner circle. For example, radius 5 with
            // cb 2 gives innerRadius 3.
            int innerRadius = radius - cb;
            if (innerRadius < 0) {
                innerRadius = 0;
            }

            // The outer circle starts at the top point (0, radius) with error -radius, and the
            // inner circle starts likewise at innerRadius.
            int yLoc = radius;
            int errorY = -radius;
            int innerY = innerRadius;
            int errorX = -innerRadius;
            if (flag > -37) {
                drawPolygon(75, 105, 31, -121, -74, 56, -102);
            }

            // Both step by 2 from -1, giving 1, 3, 5 and so on. Adding them to the errors tracks
            // xLoc squared, since the first n odd numbers sum to n squared.
            int currentOCT = -1;
            int newOCT = -1;

            boolean run = true;
            // The centre row cz is filled once before stepping: cg from leftOuter to leftInner, cr
            // across the inside, and cg from rightInner to rightOuter.
            if (cz >= LevelBound.min && cz <= WorldBound.max) {
                int[] col = EntityUpdater.collisionGrid[cz];

                int leftOuter = ErrorWrapper.clamp(cx - radius, XBound.y, YBound.capacity, false);
                int rightOuter = ErrorWrapper.clamp(cx + radius, XBound.y, YBound.capacity, false);
                int leftInner = ErrorWrapper.clamp(cx - innerRadius, XBound.y, YBound.capacity, false);
                int rightInner = ErrorWrapper.clamp(cx + innerRadius, XBound.y, YBound.capacity, false);

                Matrix3D.fillInts(26844, col, leftInner, cg, leftOuter);
                Matrix3D.fillInts(26844, col, rightInner, cr, leftInner);
                Matrix3D.fillInts(26844, col, rightOuter, cg, rightInner);
                if (DM) {
                    run = false;
                }
            }

            while (true) {
                // run is set again at the end of each pass, so this test runs every iteration. It
                // ends the loop once the octant reaches the diagonal.
                if (run) {
                    if (yLoc <= xLoc) {
                        return;
                    }

                    run = false;
                }

                newOCT += 2;
                currentOCT += 2;
                errorY += currentOCT;
                errorX += newOCT;

                // The inner circle drops a row when its error turns non-negative. The xLoc at that
                // moment is stored for row innerY and read when that row is drawn.
                if (errorX >= 0 && innerY >= 1) {
                    --innerY;
                    errorX -= innerY << 1;
                    Cache.tempCoords[innerY] = xLoc;
                }

                ++xLoc;

                // For radius 5, errorY runs -5, -4, -1, 4, so on the third pass xLoc becomes 3,
                // yLoc drops to 4 and rows cz ± 4 get span cx ± 3. The next pass fills rows cz ± 3
                // with span cx ± 4, and then yLoc 3 <= xLoc 4 ends the loop.
                if (errorY >= 0) {
                    --yLoc;
                    errorY -= yLoc << 1;
                    int topRow = cz - yLoc;
                    int bottomRow = cz + yLoc;

                    if (bottomRow >= LevelBound.min && WorldBound.max >= topRow) {
                        // Rows at least innerRadius from the centre lie outside the inner circle
                        // and get one cg run. Nearer rows take their inner half-width from
                        // Cache.tempCoords, which the smaller inner circle filled at a smaller
                        // xLoc.
                        boolean outerOnly = yLoc >= innerRadius;

                        if (!outerOnly) {
                            int innerX = Cache.tempCoords[yLoc];
                            int rightOuter = ErrorWrapper.clamp(cx + xLoc, XBound.y, YBound.capacity, false);
                            int leftOuter = ErrorWrapper.clamp(cx - xLoc, XBound.y, YBound.capacity, false);
                            int rightInner = ErrorWrapper.clamp(cx + innerX, XBound.y, YBound.capacity, false);
                            int leftInner = ErrorWrapper.clamp(cx - innerX, XBound.y, YBound.capacity, false);

                            if (bottomRow <= WorldBound.max) {
                                int[] col = EntityUpdater.collisionGrid[bottomRow];
                                Matrix3D.fillInts(26844, col, leftInner, cg, leftOuter);
                                Matrix3D.fillInts(26844, col, rightInner, cr, leftInner);
                                Matrix3D.fillInts(26844, col, rightOuter, cg, rightInner);
                            }

                            if (topRow >= LevelBound.min) {
                                int[] col = EntityUpdater.collisionGrid[topRow];
                                Matrix3D.fillInts(26844, col, leftInner, cg, leftOuter);
                                Matrix3D.fillInts(26844, col, rightInner, cr, leftInner);
                                Matrix3D.fillInts(26844, col, rightOuter, cg, rightInner);
                                outerOnly = DM;
                            }
                        }

                        if (outerOnly) {
                            int rightOuter = ErrorWrapper.clamp(cx + xLoc, XBound.y, YBound.capacity, false);
                            int leftOuter = ErrorWrapper.clamp(cx - xLoc, XBound.y, YBound.capacity, false);
                            if (WorldBound.max >= bottomRow) {
                                Matrix3D.fillInts(26844, EntityUpdater.collisionGrid[bottomRow], rightOuter, cg, leftOuter);
                            }

                            if (topRow >= LevelBound.min) {
                                Matrix3D.fillInts(26844, EntityUpdater.collisionGrid[topRow], rightOuter, cg, leftOuter);
                            }
                        }
                    }
                }

                // Mirrors across the diagonal: rows cz ± xLoc get spans cx ± yLoc, which draws the
                // octants beside the horizontal axis from the same step.
                int topRow = cz - xLoc;
                int bottomRow = cz + xLoc;

                if (bottomRow >= LevelBound.min && WorldBound.max >= topRow) {
                    int right = cx + yLoc;
                    int left = cx - yLoc;

                    // A row whose whole span lies left of XBound.y or right of YBound.capacity is
                    // skipped rather than clamped to a single cell.
                    if (right >= XBound.y && left <= YBound.capacity) {
                        int rightOuter = ErrorWrapper.clamp(right, XBound.y, YBound.capacity, false);
                        int leftOuter = ErrorWrapper.clamp(left, XBound.y, YBound.capacity, false);
                        boolean outerOnly = true;

                        if (xLoc < innerRadius) {
                            // While the inner octant is still running (innerY >= xLoc), innerY is
                            // the inner half-width on row xLoc by symmetry. After that, the width
                            // stored in Cache.tempCoords is used.
                            int innerX = innerY >= xLoc ? innerY : Cache.tempCoords[xLoc];
                            int rightInner = ErrorWrapper.clamp(innerX + cx, XBound.y, YBound.capacity, false);
                            int leftInner = ErrorWrapper.clamp(cx - innerX, XBound.y, YBound.capacity, false);

                            if (bottomRow <= WorldBound.max) {
                                int[] col = EntityUpdater.collisionGrid[bottomRow];
                                Matrix3D.fillInts(26844, col, leftInner, cg, leftOuter);
                                Matrix3D.fillInts(26844, col, rightInner, cr, leftInner);
                                Matrix3D.fillInts(26844, col, rightOuter, cg, rightInner);
                            }

                            // With the upper row clipped, outerOnly turns false so the outer-only
                            // fill below does not repaint the lower row.
                            if (topRow < LevelBound.min) {
                                outerOnly = false;
                            } else {
                                int[] col = EntityUpdater.collisionGrid[topRow];
                                Matrix3D.fillInts(26844, col, leftInner, cg, leftOuter);
                                Matrix3D.fillInts(26844, col, rightInner, cr, leftInner);
                                Matrix3D.fillInts(26844, col, rightOuter, cg, rightInner);
                                outerOnly = DM;
                            }
                        }

                        if (outerOnly) {
                            if (bottomRow <= WorldBound.max) {
                                Matrix3D.fillInts(26844, EntityUpdater.collisionGrid[bottomRow], rightOuter, cg, leftOuter);
                            }

                            if (LevelBound.min <= topRow) {
                                Matrix3D.fillInts(26844, EntityUpdater.collisionGrid[topRow], rightOuter, cg, leftOuter);
                            }
                        }
                    }
                }

                run = true;
            }
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "eu.B(" + radius + ',' + cr + ',' + cz + ',' + flag + ',' + cg + ',' + cx + ',' + cb + ')');
        }
    }

    /**
     * Returns a GlRenderer set to mode 4 for canvas. A failed availability check, a failed jaggl
     * library check or a zero native handle each throws a RuntimeException with an empty message,
     * which the catch below wraps with the arguments.
     */
    static final Toolkit createGlContext(int n, PacketType archive, int g, Canvas canvas, Config FF) {
        try {
            ++createCount;
            if (!FlagChecker.isAvailable(false)) {
                throw new RuntimeException("");
            }

            if (!Session.checkLibrary(false, "jaggl")) {
                throw new RuntimeException("");
            }

            OpenGL gl = new OpenGL();

            // n and g are passed straight to init, and g also goes to the GlRenderer. A result of
            // 0 means no native context was created.
            long nat = gl.init(canvas, 8, 8, n, 24, 0, g);

            if (0L == nat) {
                throw new RuntimeException("");
            }

            GraphicsContextBase gc = new GlRenderer(gl, canvas, nat, FF, archive, g);

            gc.setMode(4);
            return gc;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "eu.A(" + n + ',' + (archive != null ? "{...}" : "null") + ',' + g + ',' + (canvas != null ? "{...}" : "null") + ',' + (FF != null ? "{...}" : "null") + ')');
        }
    }
}
