/**
 * Keeps a grid of blocker bits, one int per tile, indexed flags[x][y] in local coordinates that
 * each coordinate-taking method gets by subtracting originX and originY from world coordinates.
 * The wall and area methods OR bits into a tile or clear them, and a wall also marks the matching
 * bit on the neighbouring tile. initFlags overwrites every tile, so any walls or areas added
 * before it are lost. isPathClear, canStep, hasClearPath and canMoveInDirection read these bits to
 * decide whether a mover of a given size covers a target or can reach it across one of its sides.
 * Each method with a try block reports a RuntimeException through ErrorWrapper with a label and
 * its arguments, and most bump a static counter shared by all instances.
 */
final class CollisionMap {

    /**
     * Number of columns. initFlags loops up to it, and setBlockedArea and clearBlockedArea skip
     * columns outside 0 to width - 1. hasClearPath sets it to 46 when its dummy is below 105.
     */
    int width;
    /**
     * Number of rows, used like width for the row loops and the area bounds checks.
     */
    int height;
    /**
     * One word of blocker bits per tile, first index x, second y. Wall bits are written in pairs:
     * a tile's 0x80 bit goes with the 8 bit of the tile at x - 1, its 2 bit with the 32 bit of the
     * tile at y + 1, and its diagonal 1 bit with the 16 bit of the tile at x - 1, y + 1.
     */
    int[][] flags;
    static float offsetScale;
    /**
     * World x of local column 0. Every method that takes world coordinates subtracts it before
     * indexing flags. clearTileFlag sets it to 38 whenever its check argument is not -27766.
     */
    int originX;
    /**
     * World y of local row 0, subtracted like originX. clearBlockedArea sets it to 20 when
     * resetOriginY is true, and canMoveInDirection makes that call with any dummy other than
     * 671744.
     */
    int originY;
    /**
     * This counter and the static counters below are shared by every instance. The methods here
     * only ever increment them and never read them.
     */
    static int clearTileCount = 0;
    static int unsetValue = -1;
    static int clearWallCount = 0;
    static int cornerCount = 0;
    static int wallCallCount = 0;
    static int clearCallCount = 0;
    static int moveCheckCount = 0;
    static int boundsCallCount = 0;
    static int initCount = 0;
    static int addCount = 0;
    static int drawCount = 0;
    static int solidCount = 0;
    static int blockCheckCount = 0;
    static int blockFlagCount = 0;
    static int messageCount = 0;
    static int flagCallCount = 0;
    static int clearBlockedCount = 0;
    static int maskCount = 0;

    /**
     * Clears the same bits that addWallFlags sets for the same type v and rotation, from the same
     * tiles. Each branch ANDs the inverse of the matching mask, so bits that another wall shares
     * on that tile are cleared too. big repeats the base pattern with every bit shifted left 9
     * places, and clearHighFlags repeats it shifted left 22. Types 1 and 3 share the diagonal
     * pattern. Any other type, or a rotation outside 0 to 3, clears nothing.
     */
    final void clearWallFlags(boolean clearHighFlags, boolean big, int y, int rotation, int v, int x, boolean antialias) {
        try {
            // A false antialias sets flags to null before any clear, so the first clearFlagAt call
            // below throws a NullPointerException, which reaches the wrapper.
            if(!antialias) {
                flags = null;
            }
            // The shift happens before any tile is read, so an exception label shows local x and
            // y, not the world values that were passed in.
            x -= originX;
            clearWallCount++;
            y -= originY;
            if(v == 0) {
                if(rotation == 0) {
                    // -17647 is the only check value for which clearFlagAt changes a tile, and
                    // every call in this method passes it.
                    clearFlagAt(x, y, 128, -17647);
                    clearFlagAt(x - 1, y, 8, -17647);
                }
                if(rotation == 1) {
                    clearFlagAt(x, y, 2, -17647);
                    clearFlagAt(x, y + 1, 32, -17647);
                }
                if(rotation == 2) {
                    clearFlagAt(x, y, 8, -17647);
                    clearFlagAt(x + 1, y, 128, -17647);
                }
                if(rotation == 3) {
                    clearFlagAt(x, y, 32, -17647);
                    clearFlagAt(x, y - 1, 2, -17647);
                }
            }
            if(v == 1 || v == 3) {
                if(rotation == 0) {
                    // The diagonal pattern pairs opposite corners. Rotation 0 clears 1 here and 16
                    // on the tile at x - 1, y + 1, the same two tiles that addWallFlags marks.
                    clearFlagAt(x, y, 1, -17647);
                    clearFlagAt(x - 1, y + 1, 16, -17647);
                }
                if(rotation == 1) {
                    clearFlagAt(x, y, 4, -17647);
                    clearFlagAt(x + 1, y + 1, 64, -17647);
                }
                if(rotation == 2) {
                    clearFlagAt(x, y, 16, -17647);
                    clearFlagAt(x + 1, y - 1, 1, -17647);
                }
                if(rotation == 3) {
                    clearFlagAt(x, y, 64, -17647);
                    clearFlagAt(x - 1, y - 1, 4, -17647);
                }
            }
            if(v == 2) {
                if(rotation == 0) {
                    // The corner type clears two bits on its own tile, 130 = 128 | 2, plus the
                    // neighbour bits of the type 0 walls at rotations 0 and 1: 8 at x - 1 and 32
                    // at y + 1.
                    clearFlagAt(x, y, 130, -17647);
                    clearFlagAt(x - 1, y, 8, -17647);
                    clearFlagAt(x, y + 1, 32, -17647);
                }
                if(rotation == 1) {
                    clearFlagAt(x, y, 10, -17647);
                    clearFlagAt(x, y + 1, 32, -17647);
                    clearFlagAt(x + 1, y, 128, -17647);
                }
                if (rotation == 2) {
                    clearFlagAt(x, y, 40, -17647);
                    clearFlagAt(x + 1, y, 128, -17647);
                    clearFlagAt(x, y - 1, 2, -17647);
                }
                if(rotation == 3) {
                    clearFlagAt(x, y, 160, -17647);
                    clearFlagAt(x, y - 1, 2, -17647);
                    clearFlagAt(x - 1, y, 8, -17647);
                }
            }
            if(big) {
                if(v == 0) {
                    if(rotation == 0) {
                        // This is the base pattern shifted left 9: 128 << 9 = 65536 here, and 8 <<
                        // 9 = 4096 on the tile at x - 1.
                        clearFlagAt(x, y, 65536, -17647);
                        clearFlagAt(x - 1, y, 4096, -17647);
                    }
                    if(rotation == 1) {
                        clearFlagAt(x, y, 1024, -17647);
                        clearFlagAt(x, y + 1, 16384, -17647);
                    }
                    if(rotation == 2) {
                        clearFlagAt(x, y, 4096, -17647);
                        clearFlagAt(x + 1, y, 65536, -17647);
                    }
                    if(rotation == 3) {
                        clearFlagAt(x, y, 16384, -17647);
                        clearFlagAt(x, y - 1, 1024, -17647);
                    }
                }
                if(v == 1 || v == 3) {
                    if(rotation == 0) {
                        clearFlagAt(x, y, 512, -17647);
                        clearFlagAt(x - 1, y + 1, 8192, -17647);
                    }
                    if(rotation == 1) {
                        clearFlagAt(x, y, 2048, -17647);
                        clearFlagAt(x + 1, y + 1, 32768, -17647);
                    }
                    if(rotation == 2) {
                        clearFlagAt(x, y, 8192, -17647);
                        clearFlagAt(x + 1, y - 1, 512, -17647);
                    }
                    if(rotation == 3) {
                        clearFlagAt(x, y, 32768, -17647);
                        clearFlagAt(x - 1, y - 1, 2048, -17647);
                    }
                }
                if(v == 2) {
                    if(rotation == 0) {
                        // 66560 = 65536 | 1024, the shifted form of the corner's 130.
                        clearFlagAt(x, y, 66560, -17647);
                        clearFlagAt(x - 1, y, 4096, -17647);
                        clearFlagAt(x, y + 1, 16384, -17647);
                    }
                    if(rotation == 1) {
                        clearFlagAt(x, y, 5120, -17647);
                        clearFlagAt(x, y + 1, 16384, -17647);
                        clearFlagAt(x + 1, y, 65536, -17647);
                    }
                    if(rotation == 2) {
                        clearFlagAt(x, y, 20480, -17647);
                        clearFlagAt(x + 1, y, 65536, -17647);
                        clearFlagAt(x, y - 1, 1024, -17647);
                    }
                    if(rotation == 3) {
                        clearFlagAt(x, y, 81920, -17647);
                        clearFlagAt(x, y - 1, 1024, -17647);
                        clearFlagAt(x - 1, y, 4096, -17647);
                    }
                }
            }
            if(clearHighFlags) {
                if(v == 0) {
                    if(rotation == 0) {
                        // This is the base pattern shifted left 22: 128 << 22 = 0x20000000, and 8
                        // << 22 = 0x2000000 on the tile at x - 1.
                        clearFlagAt(x, y, 0x20000000, -17647);
                        clearFlagAt(x - 1, y, 0x2000000, -17647);
                    }
                    if(rotation == 1) {
                        clearFlagAt(x, y, 0x800000, -17647);
                        clearFlagAt(x, y + 1, 0x8000000, -17647);
                    }
                    if(rotation == 2) {
                        clearFlagAt(x, y, 0x2000000, -17647);
                        clearFlagAt(x + 1, y, 0x20000000, -17647);
                    }
                    if(rotation == 3) {
                        clearFlagAt(x, y, 0x8000000, -17647);
                        clearFlagAt(x, y - 1, 0x800000, -17647);
                    }
                }
                if(v == 1 || v == 3) {
                    if(rotation == 0) {
                        clearFlagAt(x, y, 0x400000, -17647);
                        clearFlagAt(x - 1, y + 1, 0x4000000, -17647);
                    }
                    if(rotation == 1) {
                        clearFlagAt(x, y, 0x1000000, -17647);
                        clearFlagAt(x + 1, y + 1, 0x10000000, -17647);
                    }
                    if(rotation == 2) {
                        clearFlagAt(x, y, 0x4000000, -17647);
                        clearFlagAt(x + 1, y - 1, 0x400000, -17647);
                    }
                    if(rotation == 3) {
                        clearFlagAt(x, y, 0x10000000, -17647);
                        clearFlagAt(x - 1, y - 1, 0x1000000, -17647);
                    }
                }
                if(v == 2) {
                    if(rotation == 0) {
                        // 0x20800000 = 0x20000000 | 0x800000, the shifted form of 130.
                        clearFlagAt(x, y, 0x20800000, -17647);
                        clearFlagAt(x - 1, y, 0x2000000, -17647);
                        clearFlagAt(x, y + 1, 0x8000000, -17647);
                    }
                    if(rotation == 1) {
                        clearFlagAt(x, y, 0x2800000, -17647);
                        clearFlagAt(x, y + 1, 0x8000000, -17647);
                        clearFlagAt(x + 1, y, 0x20000000, -17647);
                    }
                    if(rotation == 2) {
                        clearFlagAt(x, y, 0xa000000, -17647);
                        clearFlagAt(x + 1, y, 0x20000000, -17647);
                        clearFlagAt(x, y - 1, 0x800000, -17647);
                    }
                    if(rotation == 3) {
                        clearFlagAt(x, y, 0x28000000, -17647);
                        clearFlagAt(x, y - 1, 0x800000, -17647);
                        clearFlagAt(x - 1, y, 0x2000000, -17647);
                    }
                }
            }
        } catch (RuntimeException e) {
            // Every method rethrows through ErrorWrapper.wrapException with a label and its arguments in
            // parameter order; an out-of-range tile index surfaces this way. Keep each list in
            // step with its signature.
            throw ErrorWrapper.wrapException(e,
                    new StringBuffer("ld.F(").append(clearHighFlags).append(',').append(big).append(',').append(y)
                    .append(',').append(rotation).append(',').append(v).append(',').append(x).append(',')
                    .append(antialias).append(')').toString());
        }
    }

    /**
     * Mirrors clearWallFlags with the same type, rotation and neighbour tables, but ORs each bit
     * in through setFlagAt with 0 as its second argument. Neither the tile nor its neighbour is
     * bounds-checked, so a rotation 0 wall at local x 0 indexes column -1 and throws through the
     * wrapper. Note the parameter order: y comes first, x comes sixth, type comes last.
     */
    final void addWallFlags(int y, boolean setMidFlags, boolean triggerError, boolean setHighFlags, int rotation, int x, int type) {
        try {
            y -= originY;
            x -= originX;
            wallCallCount++;
            // writes outside the grid on purpose and so throws
            if(triggerError)
                setFlagAt(-68, -35, -113, 80);
            if(type == 0) {
                if(rotation == 0) {
                    // Example: at world (3205, 3420) with origin (3200, 3400), rotation 0 sets 128
                    // on local (5, 20) and 8 on (4, 20).
                    setFlagAt(x, 0, y, 128);
                    setFlagAt(x - 1, 0, y, 8);
                }
                if(rotation == 1) {
                    setFlagAt(x, 0, y, 2);
                    setFlagAt(x, 0, y + 1, 32);
                }
                if(rotation == 2) {
                    setFlagAt(x, 0, y, 8);
                    setFlagAt(x + 1, 0, y, 128);
                }
                if(rotation == 3) {
                    setFlagAt(x, 0, y, 32);
                    setFlagAt(x, 0, y - 1, 2);
                }
            }
            if(type == 1 || type == 3) {
                if(rotation == 0) {
                    // Diagonal pair: bit 1 on this tile goes with 16 on the tile at x - 1, y + 1.
                    // The other rotations use 4 with 64, 16 with 1, and 64 with 4.
                    setFlagAt(x, 0, y, 1);
                    setFlagAt(x - 1, 0, y + 1, 16);
                }
                if(rotation == 1) {
                    setFlagAt(x, 0, y, 4);
                    setFlagAt(x + 1, 0, y + 1, 64);
                }
                if(rotation == 2) {
                    setFlagAt(x, 0, y, 16);
                    setFlagAt(x + 1, 0, y - 1, 1);
                }
                if(rotation == 3) {
                    setFlagAt(x, 0, y, 64);
                    setFlagAt(x - 1, 0, y - 1, 4);
                }
            }
            if(type == 2) {
                if(rotation == 0) {
                    // A corner is two straight walls on one tile. 130 joins the own-tile bits of
                    // type 0 rotations 0 and 1, and each of their neighbour bits is set as well.
                    setFlagAt(x, 0, y, 130);
                    setFlagAt(x - 1, 0, y, 8);
                    setFlagAt(x, 0, y + 1, 32);
                }
                if(rotation == 1) {
                    setFlagAt(x, 0, y, 10);
                    setFlagAt(x, 0, y + 1, 32);
                    setFlagAt(x + 1, 0, y, 128);
                }
                if(rotation == 2) {
                    setFlagAt(x, 0, y, 40);
                    setFlagAt(x + 1, 0, y, 128);
                    setFlagAt(x, 0, y - 1, 2);
                }
                if(rotation == 3) {
                    setFlagAt(x, 0, y, 160);
                    setFlagAt(x, 0, y - 1, 2);
                    setFlagAt(x - 1, 0, y, 8);
                }
            }
            // setMidFlags writes the base table shifted left 9: 128 becomes 65536, 8 becomes 4096,
            // 2 becomes 1024 and 32 becomes 16384.
            if(setMidFlags) {
                if(type == 0) {
                    if(rotation == 0) {
                        setFlagAt(x, 0, y, 65536);
                        setFlagAt(x - 1, 0, y, 4096);
                    }
                    if(rotation == 1) {
                        setFlagAt(x, 0, y, 1024);
                        setFlagAt(x, 0, y + 1, 16384);
                    }
                    if(rotation == 2) {
                        setFlagAt(x, 0, y, 4096);
                        setFlagAt(x + 1, 0, y, 65536);
                    }
                    if(rotation == 3) {
                        setFlagAt(x, 0, y, 16384);
                        setFlagAt(x, 0, y - 1, 1024);
                    }
                }
                if(type == 1 || type == 3) {
                    if(rotation == 0) {
                        setFlagAt(x, 0, y, 512);
                        setFlagAt(x - 1, 0, y + 1, 8192);
                    }
                    if(rotation == 1) {
                        setFlagAt(x, 0, y, 2048);
                        setFlagAt(x + 1, 0, y + 1, 32768);
                    }
                    if(rotation == 2) {
                        setFlagAt(x, 0, y, 8192);
                        setFlagAt(x + 1, 0, y - 1, 512);
                    }
                    if(rotation == 3) {
                        setFlagAt(x, 0, y, 32768);
                        setFlagAt(x - 1, 0, y - 1, 2048);
                    }
                }
                if(type == 2) {
                    if(rotation == 0) {
                        setFlagAt(x, 0, y, 66560);
                        setFlagAt(x - 1, 0, y, 4096);
                        setFlagAt(x, 0, y + 1, 16384);
                    }
                    if(rotation == 1) {
                        setFlagAt(x, 0, y, 5120);
                        setFlagAt(x, 0, y + 1, 16384);
                        setFlagAt(x + 1, 0, y, 65536);
                    }
                    if(rotation == 2) {
                        setFlagAt(x, 0, y, 20480);
                        setFlagAt(x + 1, 0, y, 65536);
                        setFlagAt(x, 0, y - 1, 1024);
                    }
                    if(rotation == 3) {
                        setFlagAt(x, 0, y, 81920);
                        setFlagAt(x, 0, y - 1, 1024);
                        setFlagAt(x - 1, 0, y, 4096);
                    }
                }
            }
            // setHighFlags writes the base table shifted left 22: 128 becomes 0x20000000, 2
            // becomes 0x800000, and 1 becomes 0x400000.
            if(setHighFlags) {
                if(type == 0) {
                    if(rotation == 0) {
                        setFlagAt(x, 0, y, 0x20000000);
                        setFlagAt(x - 1, 0, y, 0x2000000);
                    }
                    if(rotation == 1) {
                        setFlagAt(x, 0, y, 0x800000);
                        setFlagAt(x, 0, y + 1, 0x8000000);
                    }
                    if(rotation == 2) {
                        setFlagAt(x, 0, y, 0x2000000);
                        setFlagAt(x + 1, 0, y, 0x20000000);
                    }
                    if(rotation == 3) {
                        setFlagAt(x, 0, y, 0x8000000);
                        setFlagAt(x, 0, y - 1, 0x800000);
                    }
                }
                if(type == 1 || type == 3) {
                    if(rotation == 0) {
                        setFlagAt(x, 0, y, 0x400000);
                        setFlagAt(x - 1, 0, y + 1, 0x4000000);
                    }
                    if(rotation == 1) {
                        setFlagAt(x, 0, y, 0x1000000);
                        setFlagAt(x + 1, 0, y + 1, 0x10000000);
                    }
                    if(rotation == 2) {
                        setFlagAt(x, 0, y, 0x4000000);
                        setFlagAt(x + 1, 0, y - 1, 0x400000);
                    }
                    if(rotation == 3) {
                        setFlagAt(x, 0, y, 0x10000000);
                        setFlagAt(x - 1, 0, y - 1, 0x1000000);
                    }
                }
                if(type == 2) {
                    if(rotation == 0) {
                        setFlagAt(x, 0, y, 0x20800000);
                        setFlagAt(x - 1, 0, y, 0x2000000);
                        setFlagAt(x, 0, y + 1, 0x8000000);
                    }
                    if(rotation == 1) {
                        setFlagAt(x, 0, y, 0x2800000);
                        setFlagAt(x, 0, y + 1, 0x8000000);
                        setFlagAt(x + 1, 0, y, 0x20000000);
                    }
                    if(rotation == 2) {
                        setFlagAt(x, 0, y, 0xa000000);
                        setFlagAt(x + 1, 0, y, 0x20000000);
                        setFlagAt(x, 0, y - 1, 0x800000);
                    }
                    if(rotation == 3) {
                        setFlagAt(x, 0, y, 0x28000000);
                        setFlagAt(x, 0, y - 1, 0x800000);
                        setFlagAt(x - 1, 0, y, 0x2000000);
                    }
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e,
                    new StringBuffer("ld.O(").append(y).append(',').append(setMidFlags).append(',').append(triggerError)
                    .append(',').append(setHighFlags).append(',').append(rotation).append(',').append(x).append(',')
                    .append(type).append(')').toString());
        }
    }

    /**
     * ORs a mask into every tile of the sizeX by sizeY rectangle whose lowest world corner is (x,
     * y). Tiles outside the grid are skipped, so an object that overhangs an edge marks only its
     * inside part, and a zero or negative size marks nothing. Sizes are used as given, while
     * clearBlockedArea swaps them for rotations 1 and 3. A 2 by 3 object added here therefore
     * matches a rotation 1 removal only if the caller already swapped the sizes.
     */
    final void setBlockedArea(boolean setBit17, boolean setBit30, int y, int sizeY, int sizeX, int x, int dummy) {
        try {
            drawCount++;
            // 0x100 is always part of the mask. isSolid tests exactly this bit, and isPathClear's
            // larger masks include it.
            int mask = 256;
            // the result is unused; an out-of-range dummy value throws
            int guard = 16 / ((51 - dummy) / 43);
            if(setBit17)
                mask |= 0x20000;
            if(setBit30)
                mask |= 0x40000000;
            x -= originX;
            y -= originY;
            for(int tileX = x; tileX < x + sizeX; tileX++) {
                // The column check runs once per column, so a column that is entirely off the grid
                // is skipped without entering the row loop.
                if(tileX < 0 || tileX >= width) {
                    continue;
                }
                for(int tileY = y; tileY < y + sizeY; tileY++)
                    if(tileY >= 0 && tileY < height)
                        setFlagAt(tileX, 0, tileY, mask);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e,
                    new StringBuffer("ld.B(").append(setBit17).append(',').append(setBit30).append(',').append(y)
                    .append(',').append(sizeY).append(',').append(sizeX).append(',').append(x).append(',')
                    .append(dummy).append(')').toString());
        }
    }

    /**
     * Clears the bits that setBlockedArea sets, over a rectangle, with the same skipping of
     * off-grid tiles. For rotation 1 or 3 the sizes are swapped first: sizeX 2 and sizeY 3 at
     * rotation 1 clear 3 columns by 2 rows starting at (x, y).
     */
    final void clearBlockedArea(boolean clearBit17, boolean resetOriginY, int rotation, int x, int sizeX, boolean clearBit30, int y, int sizeY) {
        try {
            clearBlockedCount++;
            int mask = 256;
            // originY changes before y is converted below, so this call and every later call on
            // the instance use 20 as the row origin.
            if(resetOriginY) {
                originY = 20;
            }
            if(clearBit17)
                mask |= 0x20000;
            if(clearBit30)
                mask |= 0x40000000;
            // Rotations 0 and 2 keep the sizes as passed. Any other rotation value, including
            // negative ones, also leaves them unswapped.
            if(rotation == 1 || rotation == 3) {
                int tmp = sizeX;
                sizeX = sizeY;
                sizeY = tmp;
            }
            x -= originX;
            y -= originY;
            for(int tileX = x; tileX < x + sizeX; tileX++) {
                if(tileX < 0 || tileX >= width) {
                    continue;
                }
                for(int tileY = y; tileY < y + sizeY; tileY++)
                    if(tileY >= 0 && tileY < height)
                        clearFlagAt(tileX, tileY, mask, -17647);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e,
                    new StringBuffer("ld.G(").append(clearBit17).append(',').append(resetOriginY).append(',')
                    .append(rotation).append(',').append(x).append(',').append(sizeX).append(',')
                    .append(clearBit30).append(',').append(y).append(',').append(sizeY).append(')').toString());
        }
    }

    /**
     * ORs mask into one local tile. There is no bounds check: a tile off the grid throws, and the
     * exception is reported through ErrorWrapper with these arguments. A nonzero v also
     * overwrites the shared static offsetScale; the wall and area callers pass 0.
     */
    private final void setFlagAt(int x, int v, int y, int mask) {
        try {
            flags[x][y] = BitwiseOr.setBits(flags[x][y], mask);
            flagCallCount++;
            if(v != 0) {
                offsetScale = -0.5610039F;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e,
                    new StringBuffer("ld.P(").append(x).append(',').append(v).append(',').append(y).append(',')
                    .append(mask).append(')').toString());
        }
    }

    /**
     * ANDs the inverse of mask into one local tile, with no bounds check. Any check value other
     * than -17647 returns without touching the grid, though the call is still counted.
     */
    private final void clearFlagAt(int x, int y, int mask, int check) {
        try {
            clearCallCount++;
            if(check != -17647) {
                return;
            } else {
                // The inverse keeps every bit except those in mask: for mask 130 the tile keeps
                // everything but 128 and 2.
                flags[x][y] = BitwiseAnd.bitAnd(flags[x][y], ~mask);
                return;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e,
                    new StringBuffer("ld.E(").append(x).append(',').append(y).append(',').append(mask).append(',')
                    .append(check).append(')').toString());
        }
    }

    /**
     * Decides whether a square mover of side yoff at world (x, y) covers the target tile (destX,
     * destY) or reaches it from a side that the target's shape type c and rotation boff leave
     * open. Types 0 and 2 open some sides with no flag test, and the other sides need the mover's
     * touching tile to be free of the listed bits. Type 9 tests all four sides. Any other c
     * returns false unless the mover covers the target. Every flags read happens only after the
     * position comparisons in the same && chain succeed.
     */
    final boolean isPathClear(int destY, int destX, int x, int boff, boolean abort, int c
            , int y, int yoff) {
        try {
            blockCheckCount++;
            // The covering test runs on world coordinates before the origins are subtracted. A
            // size 3 mover at x 10 covers destX 10 to 12.
            if(yoff == 1) {
                if(x == destX && y == destY)
                    return true;
            } else if(x <= destX && destX <= x + yoff - 1 && y <= destY && destY <= y + yoff - 1)
                return true;
            destY -= originY;
            destX -= originX;
            x -= originX;
            // A true abort returns false only after the covering test, so a mover already on the
            // target still gets true.
            if(abort)
                return false;
            y -= originY;
            if(yoff == 1) {
                if(c == 0) {
                    if(boff == 0) {
                        // Size 1, type 0, rotation 0: standing at destX - 1 succeeds without
                        // reading flags. The approaches at destY + 1 and destY - 1 need the
                        // mover's tile clear of the masks.
                        if(x == destX - 1 && y == destY)
                            return true;
                        // 0x2c0120 joins wall bit 0x20 with 0x100 from setBlockedArea, 0x40000
                        // from setBlockFlag, 0x80000, and 0x200000, which initFlags gives every
                        // interior tile. A tile fails until clearTileFlag removes that bit.
                        if(x == destX && y == destY + 1 && (flags[x][y] & 0x2c0120) == 0)
                            return true;
                        if(x == destX && y == destY - 1 && (flags[x][y] & 0x2c0102) == 0)
                            return true;
                    } else if(boff == 1) {
                        if(x == destX && y == destY + 1)
                            return true;
                        if(x == destX - 1 && y == destY && (flags[x][y] & 0x2c0108) == 0)
                            return true;
                        if(x == destX + 1 && y == destY && (flags[x][y] & 0x2c0180) == 0)
                            return true;
                    } else if(boff == 2) {
                        if(x == destX + 1 && y == destY)
                            return true;
                        if(x == destX && y == destY + 1 && (flags[x][y] & 0x2c0120) == 0)
                            return true;
                        if(x == destX && y == destY - 1 && (flags[x][y] & 0x2c0102) == 0)
                            return true;
                    } else if(boff == 3) {
                        if(x == destX && y == destY - 1)
                            return true;
                        if(x == destX - 1 && y == destY && (flags[x][y] & 0x2c0108) == 0)
                            return true;
                        if(x == destX + 1 && y == destY && (flags[x][y] & 0x2c0180) == 0)
                            return true;
                    }
                }
                if(c == 2) {
                    if(boff == 0) {
                        // Type 2 opens two sides per rotation without a flag test. At rotation 0
                        // these are x == destX - 1 and y == destY + 1, and the other two sides
                        // need the mask clear.
                        if(x == destX - 1 && y == destY)
                            return true;
                        if(x == destX && y == destY + 1)
                            return true;
                        if(x == destX + 1 && y == destY && (flags[x][y] & 0x2c0180) == 0)
                            return true;
                        if(x == destX && y == destY - 1 && (flags[x][y] & 0x2c0102) == 0)
                            return true;
                    } else if(boff == 1) {
                        if(x == destX - 1 && y == destY && (flags[x][y] & 0x2c0108) == 0)
                            return true;
                        if(x == destX && y == destY + 1)
                            return true;
                        if(x == destX + 1 && y == destY)
                            return true;
                        if(x == destX && y == destY - 1 && (flags[x][y] & 0x2c0102) == 0)
                            return true;
                    } else if(boff == 2) {
                        if(x == destX - 1 && y == destY && (flags[x][y] & 0x2c0108) == 0)
                            return true;
                        if(x == destX && y == destY + 1 && (flags[x][y] & 0x2c0120) == 0)
                            return true;
                        if(x == destX + 1 && y == destY)
                            return true;
                        if(x == destX && y == destY - 1)
                            return true;
                    } else if(boff == 3) {
                        if(x == destX - 1 && y == destY)
                            return true;
                        if(x == destX && y == destY + 1 && (flags[x][y] & 0x2c0120) == 0)
                            return true;
                        if(x == destX + 1 && y == destY && (flags[x][y] & 0x2c0180) == 0)
                            return true;
                        if(x == destX && y == destY - 1)
                            return true;
                    }
                }
                if(c == 9) {
                    // For a size 1 mover, type 9 checks only the single wall bit of the mover
                    // tile. The larger-mover branch below uses the full 0x2c0000-based masks.
                    if(x == destX && y == destY + 1 && (flags[x][y] & 0x20) == 0)
                        return true;
                    if(x == destX && y == destY - 1 && (flags[x][y] & 2) == 0)
                        return true;
                    if(x == destX - 1 && y == destY && (flags[x][y] & 8) == 0)
                        return true;
                    if(x == destX + 1 && y == destY && (flags[x][y] & 0x80) == 0)
                        return true;
                }
            } else {
                // endX and endY are inclusive. A side 2 mover at local (3, 5) spans columns 3 to 4
                // and rows 5 to 6.
                int endX = x + yoff - 1;
                int endY = y + yoff - 1;
                if(c == 0) {
                    if(boff == 0) {
                        // x == destX - yoff puts the mover's last column at destX - 1. With yoff 2
                        // and destX 5, the mover must start at x 3.
                        if(x == destX - yoff && y <= destY && destY <= endY)
                            return true;
                        // The tested tile is the mover's own edge tile in the target's column
                        // (destX, y), not the target tile itself.
                        if(destX >= x && destX <= endX && y == destY + 1 && (flags[destX][y] & 0x2c0120) == 0)
                            return true;
                        if(destX >= x && destX <= endX && y == destY - yoff && (flags[destX][endY] & 0x2c0102) == 0)
                            return true;
                    } else if(boff == 1) {
                        if(destX >= x && destX <= endX && y == destY + 1)
                            return true;
                        // With the mover at x 3, yoff 2, destX 5 and destY 6, endX is 4 and the
                        // tile read is flags[4][6].
                        if(x == destX - yoff && y <= destY && destY <= endY && (flags[endX][destY] & 0x2c0108) == 0)
                            return true;
                        if(x == destX + 1 && y <= destY && destY <= endY && (flags[x][destY] & 0x2c0180) == 0)
                            return true;
                    } else if(boff == 2) {
                        if(x == destX + 1 && y <= destY && destY <= endY)
                            return true;
                        if(x <= destX && endX >= destX && y == destY + 1 && (flags[destX][y] & 0x2c0120) == 0)
                            return true;
                        if(destX >= x && destX <= endX && y == destY - yoff && (flags[destX][endY] & 0x2c0102) == 0)
                            return true;
                    } else if(boff == 3) {
                        if(destX >= x && destX <= endX && y == destY - yoff)
                            return true;
                        if(x == destX - yoff && y <= destY && destY <= endY && (flags[endX][destY] & 0x2c0108) == 0)
                            return true;
                        if(x == destX + 1 && y <= destY && destY <= endY && (flags[x][destY] & 0x2c0180) == 0)
                            return true;
                    }
                }
                if(c == 2) {
                    if(boff == 0) {
                        if(x == destX - yoff && y <= destY && destY <= endY)
                            return true;
                        // At rotation 0, type 2 leaves the x == destX - yoff and y == destY + 1
                        // sides open, matching the size 1 branch.
                        if(destX >= x && endX >= destX && y == destY + 1)
                            return true;
                        if(x == destX + 1 && y <= destY && destY <= endY && (flags[x][destY] & 0x2c0180) == 0)
                            return true;
                        if(destX >= x && destX <= endX && y == destY - yoff && (flags[destX][endY] & 0x2c0102) == 0)
                            return true;
                    } else if(boff == 1) {
                        if(x == destX - yoff && y <= destY && destY <= endY && (flags[endX][destY] & 0x2c0108) == 0)
                            return true;
                        if(x <= destX && endX >= destX && y == destY + 1)
                            return true;
                        if(x == destX + 1 && y <= destY && destY <= endY)
                            return true;
                        if(x <= destX && endX >= destX && y == destY - yoff && (flags[destX][endY] & 0x2c0102) == 0)
                            return true;
                    } else if(boff == 2) {
                        if(x == destX - yoff && y <= destY && destY <= endY && (flags[endX][destY] & 0x2c0108) == 0)
                            return true;
                        if(x <= destX && endX >= destX && y == destY + 1 && (flags[destX][y] & 0x2c0120) == 0)
                            return true;
                        if(x == destX + 1 && y <= destY && destY <= endY)
                            return true;
                        if(x <= destX && endX >= destX && y == destY - yoff)
                            return true;
                    } else if(boff == 3) {
                        if(x == destX - yoff && y <= destY && destY <= endY)
                            return true;
                        if(destX >= x && destX <= endX && y == destY + 1 && (flags[destX][y] & 0x2c0120) == 0)
                            return true;
                        if(x == destX + 1 && y <= destY && destY <= endY && (flags[x][destY] & 0x2c0180) == 0)
                            return true;
                        if(destX >= x && endX >= destX && y == destY - yoff)
                            return true;
                    }
                }
                if(c == 9) {
                    // For larger movers, type 9 requires every approach to pass the full mask on
                    // the mover's edge tile that faces the target.
                    if(destX >= x && destX <= endX && y == destY + 1 && (flags[destX][y] & 0x2c0120) == 0)
                        return true;
                    if(x <= destX && endX >= destX && y == destY - yoff && (flags[destX][endY] & 0x2c0102) == 0)
                        return true;
                    if(x == destX - yoff && y <= destY && destY <= endY && (flags[endX][destY] & 0x2c0108) == 0)
                        return true;
                    if(x == destX + 1 && y <= destY && destY <= endY && (flags[x][destY] & 0x2c0180) == 0)
                        return true;
                }
            }
            // This is reached when the mover neither covers the target nor matches an open side.
            // An unknown boff inside a known c also ends here.
            return false;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e,
                    new StringBuffer("ld.H(").append(destY).append(',').append(destX).append(',').append(x)
                    .append(',').append(boff).append(',').append(abort).append(',').append(c).append(',')
                    .append(y).append(',').append(yoff).append(')').toString());
        }
    }

    /**
     * Decides whether a mover at world (x, y) covers or touches a target of sizeX by sizeY whose
     * lowest corner is (destX, destY), without a wall blocking that side. Each accessMask bit
     * closes one side of the target: 8 the low-x side, 2 the high-x side, 4 the low-y side, 1 the
     * high-y side. Movers larger than 1 go to CanvasLayout.overlaps and hasClearPath. Size 1
     * checks one wall bit on the mover's own tile.
     */
    final boolean canStep(int destY, int x, int destX, byte dummy, int sizeX, int size, int sizeY, int accessMask, int y) {
        try {
            boundsCallCount++;
            if(size > 1) {
                // If CanvasLayout.overlaps does not return true, hasClearPath gets the mover as
                // size by size and the target as sizeX by sizeY.
                if(CanvasLayout.overlaps(x, sizeX, (byte) -12, y, size, destX, sizeY, size, destY))
                    return true;
                else
                    return hasClearPath(size, accessMask, (byte) 111, destX, x, y, size, destY, sizeX, sizeY);
            } else {
                // boff and coff are the target's last column and row, inclusive: destX 10 with
                // sizeX 2 gives boff 11.
                int boff = destX + (sizeX - 1);
                int coff = destY + (sizeY - 1);
                if(x >= destX && x <= boff && y >= destY && y <= coff)
                    return true;
                // World comparisons come first, so flags is indexed only once the mover is known
                // to be next to the target. The mover's tile needs bit 8 clear, and accessMask bit
                // 8 closes this side.
                if(destX - 1 == x && destY <= y && y <= coff && (flags[x - originX][y - originY] & 8) == 0 && (accessMask & 8) == 0)
                    return true;
                // Approach from boff + 1 reads the mover's 0x80 bit and is closed by accessMask
                // bit 2.
                if(boff + 1 == x && destY <= y && y <= coff && (flags[x - originX][y - originY] & 0x80) == 0 && (accessMask & 2) == 0)
                    return true;
                // Approach from destY - 1 reads the mover's 2 bit and is closed by accessMask bit
                // 4.
                if(y == destY - 1 && destX <= x && x <= boff && (flags[x - originX][y - originY] & 2) == 0 && (accessMask & 4) == 0)
                    return true;
                // A dummy of 29 or less calls clearWallFlags with rotation 33 and type -35, which
                // match no branch. Its false last argument sets flags to null.
                if(dummy <= 29)
                    clearWallFlags(false, true, 10, 33, -35, 115, false);
                // Approach from coff + 1 reads the mover's 0x20 bit and is closed by accessMask
                // bit 1.
                if(y == coff + 1 && destX <= x && x <= boff && (flags[x - originX][y - originY] & 0x20) == 0 && (accessMask & 1) == 0)
                    return true;
            }
            return false;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e,
                    new StringBuffer("ld.L(").append(destY).append(',').append(x).append(',').append(destX)
                    .append(',').append(dummy).append(',').append(sizeX).append(',').append(size).append(',')
                    .append(sizeY).append(',').append(accessMask).append(',').append(y).append(')').toString());
        }
    }

    /**
     * Tests whether a sizeX by sizeY mover at (x, y) shares an edge with a destSizeX by destSizeY
     * target at (destX, destY), and whether at least one tile along the shared stretch lacks the
     * blocking wall bit. Only the first edge whose position matches and whose accessMask bit is
     * clear is scanned. If the mask closes an edge, the later else-if edges are tried. An empty
     * overlap or a fully blocked edge gives false.
     */
    final boolean hasClearPath(int sizeY, int accessMask, byte dummy, int destX, int x, int y, int sizeX, int destY, int destSizeX, int destSizeY) {
        try {
            if(dummy < 105) {
                width = 46;
            }
            cornerCount++;
            // All four end values are exclusive: x 5 with sizeX 2 gives endX 7.
            int endX = sizeX + x;
            int endY = sizeY + y;
            int destEndX = destX + destSizeX;
            int destEndY = destY + destSizeY;
            // Example: mover x 5, sizeX 2, y 3, sizeY 2, and target destX 2, destSizeX 3, destY 4,
            // destSizeY 3. destEndX is 5, which equals x, so rows max(4, 3) = 4 up to min(7, 5) =
            // 5 are scanned, and only tile (4, 4) is read.
            if(destEndX == x && (accessMask & 2) == 0) {
                // start and end bound the rows both shapes share: the larger first row up to the
                // smaller exclusive end row.
                int start = destY < y ? y : destY;
                int end = destEndY <= endY ? destEndY : endY;
                for(int tileY = start; tileY < end; tileY++)
                    if((flags[(destEndX - 1) - originX][tileY - originY] & 8) == 0)
                        return true;

            } else if(endX == destX && (accessMask & 8) == 0) {
                // The mover ends where the target starts, so the target's first column is read for
                // bit 0x80, the partner of the 8 bit tested in the branch above.
                int start = destY < y ? y : destY;
                int end = destEndY <= endY ? destEndY : endY;
                for(int tileY = start; tileY < end; tileY++)
                    if((flags[destX - originX][tileY - originY] & 0x80) == 0)
                        return true;

            } else if(y == destEndY && (accessMask & 1) == 0) {
                // Here the columns both shapes share are scanned: from the larger first column up
                // to the smaller exclusive end column.
                int start = destX >= x ? destX : x;
                int end = destEndX <= endX ? destEndX : endX;
                for(int tileX = start; tileX < end; tileX++)
                    if((flags[tileX - originX][(destEndY - 1) - originY] & 2) == 0)
                        return true;

            } else if(endY == destY && (accessMask & 4) == 0) {
                // The last edge, where the mover ends at destY, reads the target's first row for
                // bit 0x20.
                int start = x <= destX ? destX : x;
                int end = endX >= destEndX ? destEndX : endX;
                for(int tileX = start; tileX < end; tileX++)
                    if((flags[tileX - originX][destY - originY] & 0x20) == 0)
                        return true;

            }
            return false;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e,
                    new StringBuffer("ld.Q(").append(sizeY).append(',').append(accessMask).append(',').append(dummy)
                    .append(',').append(destX).append(',').append(x).append(',').append(y).append(',')
                    .append(sizeX).append(',').append(destY).append(',').append(destSizeX).append(',')
                    .append(destSizeY).append(')').toString());
        }
    }

    /**
     * Resets the whole grid. Tiles in column 0, row 0, the last five columns or the last five rows
     * get -1, so every bit is set and every test in this class fails there. All other tiles get
     * only 0x200000. With width 104, columns 0 and 99 to 103 form the border. The guard throws
     * ArithmeticException for any dummy from -68 to 2.
     */
    final void initFlags(int dummy) {
        try {
            initCount++;
            // the result is unused; an out-of-range dummy value throws
            int guard = 31 / ((-33 - dummy) / 36);
            for(int x = 0; x < width; x++) {
                // The border is one tile wide on the low sides and five wide on the high sides.
                // Grids of five or fewer columns or rows are all border.
                for(int y = 0; y < height; y++)
                    if(x == 0 || y == 0 || x >= width - 5 || y >= height - 5)
                        flags[x][y] = -1;
                    else
                        flags[x][y] = 0x200000;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuffer("ld.J(").append(dummy).append(')').toString());
        }
    }

    /**
     * ORs mask into one tile given in world coordinates, with no bounds check. The error label
     * shows the already converted local x and y.
     */
    final void addFlags(int x, int mask, int y) {
        try {
            x -= originX;
            y -= originY;
            addCount++;
            flags[x][y] = BitwiseOr.setBits(flags[x][y], mask);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e,
                    new StringBuffer("ld.A(").append(x).append(',').append(mask).append(',').append(y).append(')')
                    .toString());
        }
    }

    /**
     * Clears one bit of a tile given in world coordinates, and with any check other than -27766 it
     * also moves originX to 38 after the write.
     */
    final void clearTileFlag(int x, int check, int y) {
        try {
            y -= originY;
            x -= originX;
            clearTileCount++;
            // -2097153 is the inverse of 0x200000, so only the bit that initFlags puts on interior
            // tiles is cleared. After that, isPathClear's 0x2c0000-based masks no longer fail on
            // it.
            flags[x][y] = BitwiseAnd.bitAnd(flags[x][y], -2097153);
            if(check != -27766) {
                originX = 38;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e,
                    new StringBuffer("ld.C(").append(x).append(',').append(check).append(',').append(y).append(')')
                    .toString());
        }
    }

    /**
     * ORs 0x40000 into one world-coordinate tile only when check is 2. Any other value returns
     * with no write and no count. The bit is part of isPathClear's larger masks but not of the
     * single-bit tests in canStep or canMoveInDirection.
     */
    final void setBlockFlag(int y, int check, int x) {
        try {
            if(check != 2) {
                return;
            } else {
                y -= originY;
                x -= originX;
                blockFlagCount++;
                flags[x][y] = BitwiseOr.setBits(flags[x][y], 0x40000);
                return;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e,
                    new StringBuffer("ld.K(").append(y).append(',').append(check).append(',').append(x).append(')')
                    .toString());
        }
    }

    /**
     * Decides whether a square mover of side size at world (x, y) covers the target (destX, destY)
     * or stands on one of the sides that shape type 6, 7 or 8 leaves reachable. Type 6 and type 7
     * open two sides that depend on rotation, and type 8 opens all four. Each side needs one wall
     * bit clear on the mover's touching tile. Other types return false unless the mover covers the
     * target.
     */
    final boolean canMoveInDirection(int dummy, int y, int type, int destY, int size, int rotation, int x, int destX) {
        try {
            moveCheckCount++;
            if(size == 1) {
                // The covering test uses world coordinates, before any origin is subtracted.
                if(destX == x && y == destY)
                    return true;
            } else if(x <= destX && destX <= (x + size) - 1 && y <= destY && destY <= (y + size) - 1)
                return true;
            x -= originX;
            y -= originY;
            // Any dummy other than 671744 calls clearBlockedArea with sizeX -57, so no tile
            // changes. Its true second argument sets originY to 20.
            if(dummy != 671744)
                clearBlockedArea(true, true, -45, 90, -57, true, 16, -11);
            destX -= originX;
            destY -= originY;
            if(size != 1) {
                // endX and endY are the mover's inclusive last column and row: size 3 at local x 4
                // gives endX 6.
                int endX = (x - 1) + size;
                int endY = (y - 1) + size;
                if(type == 6 || type == 7) {
                    if(type == 7)
                        rotation = (rotation + 2) & 3;
                    if(rotation == 0) {
                        // At rotation 0 the open sides are at x == destX + 1, which reads the
                        // mover's 0x80 bit, and at y == destY - size, which reads bit 2 on the
                        // mover's last row.
                        if(x == destX + 1 && y <= destY && destY <= endY && (flags[x][destY] & 0x80) == 0)
                            return true;
                        if(destX >= x && destX <= endX && y == destY - size && (flags[destX][endY] & 2) == 0)
                            return true;
                    } else if(rotation == 1) {
                        if(x == destX - size && y <= destY && destY <= endY && (flags[endX][destY] & 8) == 0)
                            return true;
                        if(destX >= x && destX <= endX && y == destY - size && (flags[destX][endY] & 2) == 0)
                            return true;
                    } else if(rotation == 2) {
                        if(x == destX - size && y <= destY && destY <= endY && (flags[endX][destY] & 8) == 0)
                            return true;
                        if(x <= destX && destX <= endX && y == destY + 1 && (flags[destX][y] & 0x20) == 0)
                            return true;
                    } else if(rotation == 3) {
                        if(x == destX + 1 && y <= destY && destY <= endY && (flags[x][destY] & 0x80) == 0)
                            return true;
                        if(x <= destX && destX <= endX && y == destY + 1 && (flags[destX][y] & 0x20) == 0)
                            return true;
                    }
                }
                if(type == 8) {
                    // Type 8 accepts any of the four sides, each with its own wall bit read on the
                    // mover's touching edge tile.
                    if(destX >= x && destX <= endX && y == destY + 1 && (flags[destX][y] & 0x20) == 0)
                        return true;
                    if(x <= destX && destX <= endX && y == destY - size && (flags[destX][endY] & 2) == 0)
                        return true;
                    if(x == destX - size && y <= destY && destY <= endY && (flags[endX][destY] & 8) == 0)
                        return true;
                    if(x == destX + 1 && y <= destY && destY <= endY && (flags[x][destY] & 0x80) == 0)
                        return true;
                }
            } else {
                if(type == 6 || type == 7) {
                    if(type == 7)
                        rotation = (rotation + 2) & 3;
                    if(rotation == 0) {
                        // For size 1 every read is the mover's own tile, flags[x][y], and only the
                        // comparison with the target position changes per side.
                        if(x == destX + 1 && y == destY && (flags[x][y] & 0x80) == 0)
                            return true;
                        if(destX == x && y == destY - 1 && (flags[x][y] & 2) == 0)
                            return true;
                    } else if(rotation == 1) {
                        if(x == destX - 1 && destY == y && (flags[x][y] & 8) == 0)
                            return true;
                        if(x == destX && y == destY - 1 && (flags[x][y] & 2) == 0)
                            return true;
                    } else if(rotation == 2) {
                        if(destX - 1 == x && y == destY && (flags[x][y] & 8) == 0)
                            return true;
                        if(destX == x && y == destY + 1 && (flags[x][y] & 0x20) == 0)
                            return true;
                    } else if(rotation == 3) {
                        if(x == destX + 1 && y == destY && (flags[x][y] & 0x80) == 0)
                            return true;
                        if(x == destX && y == destY + 1 && (flags[x][y] & 0x20) == 0)
                            return true;
                    }
                }
                if(type == 8) {
                    // A size 1 mover with type 8 passes from any of the four neighbouring tiles
                    // whose facing wall bit is clear.
                    if(x == destX && y == destY + 1 && (flags[x][y] & 0x20) == 0)
                        return true;
                    if(destX == x && y == destY - 1 && (flags[x][y] & 2) == 0)
                        return true;
                    if(destX - 1 == x && destY == y && (flags[x][y] & 8) == 0)
                        return true;
                    if(destX + 1 == x && y == destY && (flags[x][y] & 0x80) == 0)
                        return true;
                }
            }
            // This is also the result for types other than 6, 7 and 8, and for a rotation outside
            // 0 to 3.
            return false;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e,
                    new StringBuffer("ld.I(").append(dummy).append(',').append(y).append(',').append(type)
                    .append(',').append(destY).append(',').append(size).append(',').append(rotation).append(',')
                    .append(x).append(',').append(destX).append(')').toString());
        }
    }

    /**
     * ANDs mask into one world-coordinate tile, so mask lists the bits to keep: the inverse of
     * 0x100 removes only 0x100.
     */
    final void maskFlags(int mask, int y, int x) {
        try {
            y = y - originY;
            maskCount++;
            x -= originX;
            flags[x][y] = BitwiseAnd.bitAnd(flags[x][y], mask);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e,
                    new StringBuffer("ld.M(").append(mask).append(',').append(y).append(',').append(x).append(')')
                    .toString());
        }
    }

    /**
     * Returns true only when enabled is true and the 0x100 bit is set, the bit that setBlockedArea
     * always writes. dummy takes no part in the result.
     */
    static final boolean isSolid(int dummy, boolean enabled, int value) {
        try {
            solidCount++;
            if(!enabled)
                return false;
            return (value & 0x100) != 0;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e,
                    new StringBuffer("ld.D(").append(dummy).append(',').append(enabled).append(',').append(value)
                    .append(')').toString());
        }
    }

    /**
     * Builds an outgoing textMessage packet: a size byte, then value as one byte, then the
     * message. The guard throws ArithmeticException for any dummy from -118 to -26, before
     * anything is written.
     */
    static final void showMessage(String message, int dummy, int value) {
        try {
            // the result is unused; an out-of-range dummy value throws
            int guard = -87 % ((-72 - dummy) / 47);
            // The opcode write opens the packet, and the three writes below must follow in this
            // order because they append to ScrollBar.pageCache.
            PacketWriter.begin(OutgoingOpcodes.textMessage, -10511);
            messageCount++;
            TextureLoader2.drawCount++;
            // The size byte is one more than the result of SoftwareRasterizer.measureText for the
            // message.
            ScrollBar.pageCache.writeByte((byte) -128, 1 + SoftwareRasterizer.measureText(118, message));
            ScrollBar.pageCache.writeByte(-1875, value);
            ScrollBar.pageCache.writeString(message, 0);
        } catch (RuntimeException e) {
            // The message text is never copied into the error label. Only "{...}" or "null" shows
            // whether one was passed.
            throw ErrorWrapper.wrapException(e,
                    new StringBuffer("ld.N(").append(message != null ? "{...}" : "null").append(',').append(dummy)
                    .append(',').append(value).append(')').toString());
        }
    }
    static int flagX;
    int offsetX;
    int offsetY;
    static int value;

    /** The name the map builder uses for setBlockedArea; a nonzero arg0 also sets 0x20000. */
    void addObject(int arg0, boolean arg1, int arg2, int arg3, int arg4, int arg5, int arg6) {
        // arg1 maps to setBit30, which adds 0x40000000. The sizes are not swapped for rotation
        // here, unlike the removal path.
        setBlockedArea(arg0 != 0, arg1, arg2, arg3, arg4, arg5, arg6);
    }

    /** The name the map builder uses for addWallFlags; a nonzero arg1 also sets the mid set. */
    void addWall(int arg0, int arg1, boolean arg2, boolean arg3, int arg4, int arg5, int arg6) {
        // arg0 is y, arg5 is x, arg4 is rotation and arg6 is type. arg2 true makes addWallFlags
        // throw before any wall is written.
        addWallFlags(arg0, arg1 != 0, arg2, arg3, arg4, arg5, arg6);
    }

    /** The name the map builder uses for maskFlags. */
    void clearSolid(int arg0, int arg1, int arg2) {
        // arg0 is the AND mask, so it names the bits to keep. arg1 is y and arg2 is x, both in
        // world coordinates.
        maskFlags(arg0, arg1, arg2);
    }

    /** The name the map builder uses for setBlockFlag. */
    void flagSolid(int arg0, int arg1, int arg2) {
        // Only an arg1 of 2 sets 0x40000. arg0 is y and arg2 is x.
        setBlockFlag(arg0, arg1, arg2);
    }

    /** The name the map builder uses for clearBlockedArea; a nonzero arg0 also clears 0x20000. */
    void removeObject(int arg0, boolean arg1, int arg2, int arg3, int arg4, boolean arg5, int arg6, int arg7) {
        // arg1 true moves originY to 20 before this removal. arg2 is the rotation that decides
        // whether arg4 and arg7 are swapped.
        clearBlockedArea(arg0 != 0, arg1, arg2, arg3, arg4, arg5, arg6, arg7);
    }

    /** The name the map builder uses for clearWallFlags; a nonzero arg1 also clears the mid set. */
    void removeWall(boolean arg0, int arg1, int arg2, int arg3, int arg4, int arg5, boolean arg6) {
        // arg6 false sets flags to null before clearing. arg4 is the wall type and arg3 the
        // rotation.
        clearWallFlags(arg0, arg1 != 0, arg2, arg3, arg4, arg5, arg6);
    }
}
