/**
 * Orders pairs of list entries under a numbered sort mode, and runs a breadth-first route search
 * over a collision map that writes into shared static grids and queues. compare picks one key per
 * mode and returns a signed difference or -1, 0 or 1. findPath places the start tile at the centre
 * of a 128x128 window and pulls tiles from a 4096-slot ring queue. Each tile is tested against a
 * goal chosen by stepMode; if it is not the goal, its unvisited and unblocked neighbours are
 * queued. The reached tile, or the last one dequeued, is stored in RouteEndX/RouteEndY, and
 * clearCaches drops the static arrays.
 */
final class PathCompare {
	/**
	 * Counts only the compare calls that pass the variant check.
	 */
	static int compareCount;

	
	static final int compare(ListEntry lhs, ListEntry rhs, int mode, boolean reversed, int variant) {
		try {
			// Any nonzero variant returns -126 at once and the call is not counted.
			if (variant != 0) return -126;
			compareCount++;
			if (mode == 1) {
				int rightCount = rhs.count, leftCount = lhs.count;
				// When not reversed, a count of -1 is treated as 2001; for example, left -1 and
				// right 5 give 5 - 2001 = -1996.
				if (!reversed) {
					if ( ~leftCount == 0)
						leftCount = 2001;
					if ( rightCount == -1) 
						rightCount = 2001;
				}
				return -leftCount + rightCount;
			}
			if (mode == 2)
				return TextUtil.compareLocNames(LaunchOptions.language, lhs.getInfo(-17730).name, 0, rhs.getInfo(-17730).name);
			// When exactly one label is "-", that side gets -1 or 1 by reversed alone, whatever
			// the other text is; two "-" labels tie, and other labels use a locale name compare.
			if (~mode == -4) // "-" marks an empty label
				return !rhs.label.equals("-") ? lhs.label.equals("-") ? reversed ? 1 : -1 : TextUtil
						.compareLocNames(LaunchOptions.language, lhs.label, 0, rhs.label) : lhs.label.equals("-") ? 0 : reversed ? -1 : 1;
			// Modes 4 to 7 share one pattern on a yes/no test (flagged, enabled, active, locked):
			// -1 when only lhs passes, 1 when only rhs passes, 0 when both agree.
			if (~mode == -5) {
				if (!rhs.isFlagged(-3309))  return !lhs.isFlagged(-3309) ? 0 : -1;
				else {
					if (!lhs.isFlagged(-3309))
						return 1;
					return 0;
				}
			}
			if (~mode == -6)
				return !rhs.isEnabled(32) ? !lhs.isEnabled(variant + 32) ? 0 : -1 : lhs.isEnabled(32) ? 0 : 1;
			if (~mode == -7) {
				if (rhs.isActive(true)) {
					if (!lhs.isActive(true))
						return 1;
					return 0;
				} else {
					if (!lhs.isActive(true))
						return 0;
					return -1;
				}
			}
			if (mode == 7) {
				if (!rhs.isLocked((byte) -98)) {
					if (!lhs.isLocked((byte) -98))
						return 0;
					return -1;
				} else {
					if (lhs.isLocked((byte) -98))
						return 0;
					return 1;
				}
			}
			// Not reversed: a rating of -1 becomes 1000. If right was -1 and client.reentryGuard
			// is set, control falls through, where any 1000 turns back into -1; for example, left
			// 3 and right -1 give -1 - 3 = -4. Reversed ratings skip straight to that 1000-to--1
			// step.
			if (~mode == -9) {
				int right = rhs.rating;
				int left = lhs.rating;
				if (!reversed) {
					if (~left == 0)
						left = 1000;
					if (~right != 0)
						return right - left;
					right = 1000;
					if (!client.reentryGuard)
						return right - left;
				}
				if (~left == -1001)
					left = -1;
				if (~right == -1001)
					right = -1;
				return right - left;
			}
			// Every other mode orders by order; rhs 9 and lhs 4 give 5.
			return rhs.order - lhs.order;
		} catch (RuntimeException runtimeexception) {
			// Rethrows with a call signature that shows each object only as "{...}" or "null".
			throw ErrorWrapper.wrapException(runtimeexception, "cea.A(" + (lhs != null ? "{...}" : "null") + ',' + (rhs != null ? "{...}" : "null") + ',' + mode + ',' + reversed + ',' + variant + ')');
		}
	}

	public static void clearCaches(int variant) {
		try {
			// scratch is always cleared; dirOffsets is cleared only when variant is -28770.
			scratch = null;
			if (variant != -28770)
				return;
			dirOffsets = null;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "cea.B(" + variant + ')');
		}
	}
	static final boolean findPath(int kind, int pathArg1, int pathArg2, int pathArg3, int pathArg4, CollisionMap map, int startY, int startX, boolean flag, int stepMode, int level) {
		boolean reentryGuard = client.reentryGuard;
		try {
			searchCount++;
			int x = startX, y = startY;
			// The window origin is the start minus 64, so the start sits at cell (64,64) and ix
			// and iy stay within 0..127.
			int centerX = 64;
			int centerY = 64;
			int originX = -centerX + startX;
			int originY = -centerY + startY;
			// A nonzero direction code marks a cell visited; 99 marks the start. Cells this method
			// does not write keep their old values, and a zero there is read as unvisited.
			RouteDirections.grid[centerX][centerY] = 99;
			RouteCosts.grid[centerX][centerY] = 0;
			int tail = 0;
			if (!flag)
				compare(null, null, 11, true, 112);
			int head = 0;
			RouteQueueX.values[tail] = x;
			RouteQueueY.values[tail++] = y;
			int[][] flags = map.flags;
			// When reentryGuard is set, the first pass skips the empty check and dequeues the
			// start directly.
			boolean startPending = !reentryGuard;
			// breadth-first search over a 128x128 window centred on the start tile
			for (;;) {
				if (startPending) {
					// An empty queue means no goal was found: the last tile dequeued is stored as
					// the end and false is returned.
					if (~tail == ~head) {
						RouteEndY.value = y;
						RouteEndX.value = x;
						return false;
					}
					startPending = false;
					continue;
				}
				x = RouteQueueX.values[head];
				y = RouteQueueY.values[head];
				// tx and ty index map.flags relative to the map's origin; ix and iy index the
				// route grids relative to the window.
				int tx = x + -map.originX;
				int ix = -originX + x;
				// The mask wraps the ring index, so 4095 + 1 becomes 0.
				head = (1 + head) & 4095;
				int ty = -map.originY + y;
				int iy = -originY + y;
				int mode = stepMode;
				// The goal test depends on stepMode. With -4, or 9 when reentryGuard is set, only
				// the exact tile (pathArg4, level) counts. -3, -2 and -1 use overlaps,
				// hasClearPath and canStep. 0 to 3, and 9 otherwise, use isPathClear, and any
				// other value uses canMoveInDirection.
				if (mode == -4 || (~mode == -10 && reentryGuard)) {
					if (pathArg4 == x && ~level == ~y) {
						RouteEndY.value = y;
						RouteEndX.value = x;
						return true;
					}
				}else if (~mode == 2) {
					if (CanvasLayout.overlaps(x, kind, (byte) -12, y, 1, pathArg4, pathArg2, 1, level)) {
						RouteEndX.value = x;
						RouteEndY.value = y;
						return true;
					}
				}else if (mode == -2) {
					if (map.hasClearPath(1, pathArg1, (byte) 123, pathArg4, x, y, 1, level, kind, pathArg2)) {
						RouteEndX.value = x;
						RouteEndY.value = y;
						return true;
					}
				}else if (~mode == 0) {
					if (map.canStep(level, x, pathArg4, (byte) 61, kind, 1, pathArg2, pathArg1, y)) {
						RouteEndX.value = x;
						RouteEndY.value = y;
						return true;
					}
				}else if (mode == 0 || ~mode == -2 || ~mode == -3 || ~mode == -4 || ~mode == -10) {
					if (map.isPathClear(level, pathArg4, x, pathArg3, false, stepMode, y, 1)) {
						RouteEndX.value = x;
						RouteEndY.value = y;
						return true;
					}
				}else if (map.canMoveInDirection(671744, y, stepMode, level, 1, pathArg3, x, pathArg4)) {
					RouteEndY.value = y;
					RouteEndX.value = x;
					return true;
				}
				// Every neighbour, diagonal ones included, costs one more than the current tile.
				int nextCost = 1 + RouteCosts.grid[ix][iy];
				// A straight neighbour is queued if it lies inside the window, is unvisited and
				// its flags clear the mask. Its codes are 2 for x-1, 8 for x+1, 1 for y-1 and 4
				// for y+1.
				if (ix > 0 && RouteDirections.grid[-1 + ix][iy] == 0 && (flags[tx - 1][ty] & 0x42240000) == 0) {
					RouteQueueX.values[tail] = -1 + x;
					RouteQueueY.values[tail] = y;
					tail = 4095 & 1 + tail;
					RouteDirections.grid[-1 + ix][iy] = 2;
					RouteCosts.grid[-1 + ix][iy] = nextCost;
				}
				if (~ix > -128 && ~RouteDirections.grid[1 + ix][iy] == -1 && (flags[1 + tx][ty] & 0x60240000) == 0) {
					RouteQueueX.values[tail] = 1 + x;
					RouteQueueY.values[tail] = y;
					RouteDirections.grid[1 + ix][iy] = 8;
					tail = 4095 & 1 + tail;
					RouteCosts.grid[1 + ix][iy] = nextCost;
				}
				if (~iy < -1 && RouteDirections.grid[ix][iy - 1] == 0 && (0x40a40000 & flags[tx][ty - 1]) == 0) {
					RouteQueueX.values[tail] = x;
					RouteQueueY.values[tail] = -1 + y;
					tail = 4095 & tail + 1;
					RouteDirections.grid[ix][iy - 1] = 1;
					RouteCosts.grid[ix][iy - 1] = nextCost;
				}
				if (~iy > -128 && RouteDirections.grid[ix][1 + iy] == 0 && ~(flags[tx][ty + 1] & 0x48240000) == -1) {
					RouteQueueX.values[tail] = x;
					RouteQueueY.values[tail] = y + 1;
					tail = 1 + tail & 4095;
					RouteDirections.grid[ix][1 + iy] = 4;
					RouteCosts.grid[ix][1 + iy] = nextCost;
				}
				// A diagonal neighbour also needs both straight tiles beside it to be clear. Its
				// code is the OR of theirs: 3 = 2|1, 9 = 8|1, 6 = 2|4, 12 = 8|4.
				if (~ix < -1 && iy > 0 && ~RouteDirections.grid[ix - 1][iy - 1] == -1 && (flags[tx - 1][-1 + ty] & 0x43a40000) == 0 && (0x42240000 & flags[-1 + tx][ty]) == 0 && (flags[tx][ty - 1] & 0x40a40000) == 0) {
					RouteQueueX.values[tail] = -1 + x;
					RouteQueueY.values[tail] = -1 + y;
					tail = 4095 & tail + 1;
					RouteDirections.grid[ix - 1][-1 + iy] = 3;
					RouteCosts.grid[ix - 1][iy - 1] = nextCost;
				}
				if (ix < 127 && ~iy < -1 && RouteDirections.grid[1 + ix][iy - 1] == 0 && ~(flags[1 + tx][-1 + ty] & 0x60e40000) == -1 && ~(flags[tx - -1][ty] & 0x60240000) == -1 && (flags[tx][-1 + ty] & 0x40a40000) == 0) {
					RouteQueueX.values[tail] = 1 + x;
					RouteQueueY.values[tail] = y - 1;
					RouteDirections.grid[ix + 1][-1 + iy] = 9;
					tail = 4095 & tail + 1;
					RouteCosts.grid[ix + 1][iy - 1] = nextCost;
				}
				if (~ix < -1 && iy < 127 && RouteDirections.grid[ix - 1][1 + iy] == 0 && ~(0x4e240000 & flags[tx - 1][ty + 1]) == -1 && (0x42240000 & flags[-1 + tx][ty]) == 0 && ~(flags[tx][ty + 1] & 0x48240000) == -1) {
					RouteQueueX.values[tail] = x - 1;
					RouteQueueY.values[tail] = 1 + y;
					tail = 1 + tail & 4095;
					RouteDirections.grid[ix - 1][1 + iy] = 6;
					RouteCosts.grid[ix - 1][iy + 1] = nextCost;
				}
				if (~ix > -128 && ~iy > -128 && RouteDirections.grid[ix - -1][1 + iy] == 0 && (flags[tx + 1][1 + ty] & 0x78240000) == 0 && ~(flags[tx - -1][ty] & 0x60240000) == -1 && ~(flags[tx][ty + 1] & 0x48240000) == -1) {
					RouteQueueX.values[tail] = x + 1;
					RouteQueueY.values[tail] = 1 + y;
					tail = 4095 & tail + 1;
					RouteDirections.grid[1 + ix][iy + 1] = 12;
					RouteCosts.grid[ix + 1][iy + 1] = nextCost;
					startPending = true;
					continue;
				}
				// The next pass checks whether the queue has emptied before it dequeues.
				startPending = true;
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "cea.C(" + kind + ',' + pathArg1 + ',' + pathArg2 + ',' + pathArg3 + ',' + pathArg4 + ',' + (map != null ? "{...}" : "null") + ',' + startY + ',' + startX + ',' + flag + ',' + stepMode + ',' + level + ')');
		}
	}

	/**
	 * Set to null by clearCaches when variant is -28770.
	 */
	static int[] dirOffsets = {1, -1, -1, 1
	};


	static int[] scratch;

	/**
	 * Incremented once at the start of each findPath call.
	 */
	static int searchCount;

}
