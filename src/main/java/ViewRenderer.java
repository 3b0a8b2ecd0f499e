/**
 * Keeps static render caches and tables next to two helpers. refreshView turns Archive.scale into
 * a vertical value and passes it, with an offset, to PaletteData.current.apply. blendSmoothed
 * fetches a row from Tables and, while Tables.dirty is set, overwrites it with the entry-wise mean
 * of three rows from getColorRows. clearCaches nulls the caches and can call refreshView partway
 * through.
 */
final class ViewRenderer extends BaseNode {
	static final void refreshView(int offset) {
		try {
			drawCount++;
			// The value is truncated, not rounded: scale 2.0 gives 68, or 196 when
			// PaletteData.current is enabled.
			int viewY = (int) (Archive.scale * 34.46) << 0;
			if (PaletteData.current.isEnabled()) {
				viewY += 128;
			}
			PaletteData.current.apply(offset, viewY);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "tn.D(" + offset + ')');
		}
	}

	final int[] blendSmoothed(int index, int refresh) {
		boolean reentryGuard = client.reentryGuard;
		try {
			calcCount++;
			int[] result = Tables.getRow(index, -24728);
			if (refresh != 0) {
				clearCaches(true);
			}
			if (Tables.dirty) {
				int[][] blocks = getColorRows(0, index, 5);
				int[] first = blocks[0];
				int[] second = blocks[1];
				int[] third = blocks[2];
				int k = 0;
				int flag;
				if (reentryGuard) {
					flag = 0;
				} else {
					flag = 1;
				}
				// each output value is the mean of the three input rows
				while (true) {
					if (flag != 0) {
						// Runs for SizeState.rowSize entries, so all four arrays need at least
						// that length.
						if (~SizeState.rowSize >= ~k) {
							return result;
						}
						flag = 0;
					} else {
						// The integer mean truncates, so 10, 20 and 31 give 20.
						result[k] = (first[k] + second[k] - -third[k]) / 3;
						k++;
						flag = 1;
					}
				}
			}
			// Without Tables.dirty, the row from Tables is returned exactly as read.
			return result;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "tn.A(" + index + ',' + refresh + ')');
		}
	}

	public static void clearCaches(boolean refresh) {
		try {
			tileCache = null;
			// refreshView runs after tileCache is dropped but before the other caches are.
			if (refresh) {
				refreshView(-51);
			}
			colorTable = null;
			smoothCache = null;
			primaryCache = null;
			drawTarget = null;
			listCache = null;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "tn.B(" + refresh + ')');
		}
	}

	public ViewRenderer() {
		super(1, true);
	}

	static DefaultBuffer primaryCache = new DefaultBuffer(31, 7);

	static int calcCount;

	static float scale;

	static int drawCount;

	static int[] colorTable = new int[256];

	static BoundedCache smoothCache = new BoundedCache(76, -2);

	static ArchiveIndex listCache = new ArchiveIndex(2);

	static MapRegionBuilder drawTarget;

	static Entity[][] tileCache;
}
