/**
 * Fills a polygon given as flat x, y pairs with horizontal lines, one span per pair of crossing
 * edges on each scanline. fillSpans resets the edge list and lets addEdges store each
 * non-horizontal side top first. prepareEdges then sorts the edges by top y and activates those at
 * the clip top. advanceScan hands out spans in order, moving down a row and activating, retiring
 * and x-sorting edges as needed, until the clip bottom or the last edge. All state is static, and
 * the edges array is kept between fills until releaseEdges.
 */
final class PolygonRasterizer {
	/**
	 * Index of the next edge pair to emit on the current row; spans are taken from it in steps of
	 * eight ints.
	 */
	private static int activeEnd;
	/**
	 * Start of the active edges: [nextIndex, activeStart) holds edges crossing the current row,
	 * [activeStart, edgeCount) edges not yet reached.
	 */
	private static int nextIndex;
	private static int edgeCount;
	private static int spanX;
	private static int spanEnd;
	/**
	 * Current scanline, one above the first row before the first advanceScan.
	 */
	private static int scanY;
	// Each edge takes four slots: top x, top y, bottom x, bottom y.
	private static int[] edges;
	private static int activeStart;

	private static final void addEdges(int[] points, int offset, int length) {
		// Each point is two ints and adds at most one edge of four, so doubling length covers the
		// new edges.
		int required = length << 1;

		required += edgeCount;
		if (edges == null || edges.length < required) {
			int[] grown = new int[required];

			for (int k = 0; k < edgeCount; k++) {
				grown[k] = edges[k];
			}
			edges = grown;
		}

		int end = length + offset;
		// Starting from the last point closes the polygon: the first pass builds the edge from the
		// last point to the first.
		int previous = end - 2;

		for (int i = offset; i < end; i += 2) {
			int previousY = points[previous + 1];
			int currentY = points[i + 1];

			// Sides with equal y are skipped, so no stored edge has zero height and the step
			// divisions never divide by zero.
			if (previousY < currentY) {
				edges[edgeCount++] = points[previous];
				edges[edgeCount++] = previousY;
				edges[edgeCount++] = points[i];
				edges[edgeCount++] = currentY;
			} else if (currentY < previousY) {
				edges[edgeCount++] = points[i];
				edges[edgeCount++] = currentY;
				edges[edgeCount++] = points[previous];
				edges[edgeCount++] = previousY;
			}

			previous = i;
		}

	}

	// Sorts the edges by top y and turns those already crossing the first scanline into 16.16 x and step.
	private static final void prepareEdges(int minY) {
		if (edgeCount <= 0) {
			activeEnd = 0;
			activeStart = 0;
			nextIndex = 0;
			// With no edges, the first advanceScan steps to a row no lower than any clip bottom
			// and returns false, so nothing is drawn.
			scanY = 2147483646;
			return;
		}

		sortEdges(0, edgeCount);
		// After sorting, the first edge has the smallest top y; rows above the clip top are
		// skipped.
		int startY = edges[1];

		if (startY < minY) {
			startY = minY;
		}

		int i;

		for (i = 0; i < edgeCount; i += 4) {
			int topY = edges[i + 1];

			if (startY < topY) {
				break;
			}

			int topX = edges[i];
			// Step is the x change per row in 16.16 fixed point: top (10, 0) to bottom (20, 10)
			// gives 65536, one pixel per row.
			int step = (edges[i + 2] - topX << 16) / (edges[i + 3] - topY);

			// Adding 32768 rounds x to the nearest pixel when shifted back, and step times the
			// rows cut off by the clip moves x down to startY.
			edges[i] = (topX << 16) + 32768 + (startY - topY) * step;
			edges[i + 2] = step;
		}

		nextIndex = 0;
		activeStart = i;
		activeEnd = i;
		// One above startY because advanceScan increments before drawing.
		scanY = startY - 1;
	}

	/**
	 * The next addEdges allocates a fresh array.
	 */
	public static void releaseEdges() {
		edges = null;
	}

	private static final boolean advanceScan(int maxY) {
		int start = activeStart;
		int active = activeEnd;
		int y = scanY;

		// Once every pair on this row is used, moves down one row and rebuilds the active set
		// before emitting again.
		while (active >= start) {
			y++;
			scanY = y;
			if (y >= maxY) {
				return false;
			}

			int next = nextIndex;

			while (start < edgeCount) {
				int topY = edges[start + 1];

				if (y < topY) {
					break;
				}

				int topX = edges[start];
				int bottomX = edges[start + 2];
				int bottomY = edges[start + 3];
				// Edges reached here start exactly on this row, so they need no clip offset.
				int step = (bottomX - topX << 16) / (bottomY - topY);

				edges[start] = (topX << 16) + 32768;
				edges[start + 2] = step;
				start += 4;
			}

			for (int k = next; k < start; k += 4) {
				// An edge covers rows from top y up to but not including bottom y; finished edges
				// are moved into slot next and skipped, compacting the live ones behind it.
				if (y >= edges[k + 3]) {
					edges[k] = edges[next];
					edges[k + 1] = edges[next + 1];
					edges[k + 2] = edges[next + 2];
					edges[k + 3] = edges[next + 3];
					next += 4;
				}
			}

			// Every edge is finished: the list is emptied and the fill ends.
			if (next == edgeCount) {
				edgeCount = 0;
				return false;
			}

			bubbleSort(next, start);
			nextIndex = next;
			activeStart = start;
			// If no edge is live yet, next equals start and the loop moves on to the next row.
			active = next;
		}

		// Consecutive edges after the x sort bound one span each, giving even-odd filling; both
		// are stepped to the next row as they are read.
		spanX = edges[active] >> 16;
		spanEnd = edges[active + 4] >> 16;
		edges[active] += edges[active + 2];
		edges[active + 4] += edges[active + 6];
		activeEnd = active + 8;
		return true;
	}

	private static final void sortEdges(int from, int to) {
		// Ranges of one edge or none are already sorted.
		if (to <= from + 4) {
			return;
		}

		int pivot = from;
		int pivotX = edges[pivot];
		int pivotY = edges[pivot + 1];
		int pivotEndX = edges[pivot + 2];
		int pivotEndY = edges[pivot + 3];

		// Edges with a smaller top y are moved before the pivot slot, which shifts up one edge
		// each time; the pivot is written back at its final place.
		for (int i = from + 4; i < to; i += 4) {
			int topY = edges[i + 1];

			if (topY < pivotY) {
				edges[pivot] = edges[i];
				edges[pivot + 1] = topY;
				edges[pivot + 2] = edges[i + 2];
				edges[pivot + 3] = edges[i + 3];
				pivot += 4;
				edges[i] = edges[pivot];
				edges[i + 1] = edges[pivot + 1];
				edges[i + 2] = edges[pivot + 2];
				edges[i + 3] = edges[pivot + 3];
			}
		}

		edges[pivot] = pivotX;
		edges[pivot + 1] = pivotY;
		edges[pivot + 2] = pivotEndX;
		edges[pivot + 3] = pivotEndY;
		sortEdges(from, pivot);
		sortEdges(pivot + 4, to);
	}

	private static final void reset() {
		edgeCount = 0;
	}

	static final void fillPolygon(Toolkit target, int[] points, int color, int[] clipStarts, int[] clipWidths) {
		fillSpans(target, points, 0, points.length, color, clipStarts, clipWidths);
	}

	static final void fillPolygon(Toolkit target, int[] points, int color) {
		fillSpans(target, points, 0, points.length, color, null, null);
	}

	private static final void fillSpans(Toolkit target, int[] points, int offset, int length, int color, int[] clipStarts, int[] clipWidths) {
		int[] bounds = new int[4];

		target.getClip(bounds);
		// bounds[1] and bounds[3] are read as the first and end rows, so the per-row clip arrays
		// need exactly one entry per row.
		if (clipStarts != null && bounds[3] - bounds[1] != clipStarts.length) {
			throw new IllegalStateException();
		}

		// Edges left from an earlier fill are discarded before the new ones are added.
		reset();
		addEdges(points, offset, length);
		prepareEdges(bounds[1]);

		while (true) {
			if (advanceScan(bounds[3])) {
				int left = spanX;
				int right = spanEnd;
				int y = scanY;

				if (clipStarts != null) {
					int row = y - bounds[1];

					// Each row's limits are offsets from bounds[0]: left is raised to the row
					// start and right lowered to start plus width.
					if (left < clipStarts[row] + bounds[0]) {
						left = clipStarts[row] + bounds[0];
					}

					if (right > clipStarts[row] + clipWidths[row] + bounds[0]) {
						right = clipStarts[row] + clipWidths[row] + bounds[0];
					}

					// Spans clipped to nothing are skipped without drawing.
					if (right - left <= 0) {
						continue;
					}
				}

				// right is exclusive, so the width passed is right - left.
				target.drawHLine(left, y, right - left, color, 1);
				continue;
			}

			return;
		}
	}

	/**
	 * Sorts the active edges by current x; top y at offset 1 is not swapped since no active edge
	 * reads it again.
	 */
	private static final void bubbleSort(int from, int to) {
		// Needs at least two edges; each pass shrinks the range by one edge because the largest x
		// has reached the end, and a pass without a swap stops early.
		while (to >= from + 8) {
			boolean sorted = true;

			for (int i = from + 4; i < to; i += 4) {
				int leftX = edges[i - 4];
				int rightX = edges[i];

				if (leftX > rightX) {
					sorted = false;
					edges[i - 4] = rightX;
					edges[i] = leftX;
					int swap = edges[i - 2];
					edges[i - 2] = edges[i + 2];
					edges[i + 2] = swap;
					swap = edges[i - 1];
					edges[i - 1] = edges[i + 3];
					edges[i + 3] = swap;
				}
			}

			if (sorted) {
				break;
			}

			to -= 4;
		}
	}

}
