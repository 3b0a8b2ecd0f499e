/**
 * Smooths hashed grid values over a 3x3 neighbourhood and looks up a tile's wall in TileGrid. It
 * also holds seven static tables of 50 entries, created at class load and released by clearTables.
 * Instances only keep the byte array they are given.
 */
final class SmoothNoise extends CanvasHandle {

	byte[] data;
	static int computeCount;

	/**
	 * Corners share weight 1/16, edges 1/8 and the center 1/4, with each group summed before an
	 * integer division. If all nine values are 100, the result is 25 + 50 + 25 = 100. The flag
	 * reaches hashTile only for the center and the (x + 1, y - 1) corner; the other calls pass
	 * true.
	 */
	final static int smoothedNoise(boolean bool, int x, int y) {
		try {
			computeCount++;
			int corners = (LightingModel.hashTile(x - 1, true, -1 + y)
					- -LightingModel.hashTile(x - 1, true, y + 1)
					- -LightingModel.hashTile(x - -1, bool, y - 1)
					- -LightingModel.hashTile(x - -1, true, 1 + y));
			int edges = (LightingModel.hashTile(x, true, -1 + y)
					- -LightingModel.hashTile(x, true, 1 + y)
					- -LightingModel.hashTile(-1 + x, true, y) + LightingModel
						.hashTile(x - -1, true, y));
			int center = LightingModel.hashTile(x, bool, y);
			return (corners / 16 + edges / 8 - -(center / 4));
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, new StringBuffer(
					"ne.C(").append(bool).append(',').append(x).append(',')
					.append(y).append(')').toString());
		}
	}

	SmoothNoise(byte[] bytes) {
		try {
			data = bytes;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, new StringBuffer(
					"ne.<init>(").append(bytes != null ? "{...}" : "null")
					.append(')').toString());
		}
	}

	/**
	 * An argument of 29 or less returns without releasing anything.
	 */
	public static void clearTables(byte i) {
		try {
			if (i <= 29)
				return;
			scratchTable = null;
			heightTable = null;
			levelTable = null;
			offsetTable = null;
			nameTable = null;
			weightTable = null;
			detailTable = null;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, new StringBuffer(
					"ne.B(").append(i).append(')').toString());
		}
	}

	static int version;
	static int[] scratchTable;
	static int tableSize;
	static int[] heightTable;
	static String[] nameTable;
	static int[] offsetTable;
	static int[] detailTable;
	static int[] levelTable;
	static int[] weightTable;

	static {
		tableSize = 50;
		scratchTable = new int[tableSize];
		detailTable = new int[tableSize];
		offsetTable = new int[tableSize];
		nameTable = new String[tableSize];
		levelTable = new int[tableSize];
		version = 2;
		weightTable = new int[tableSize];
		heightTable = new int[tableSize];
	}

	/**
	 * Returns null where TileGrid.tiles holds no tile at [x][y][z]; indices outside the array
	 * throw.
	 */
	static final LocEntry getTile(int x, int y, int z) {
		Tile tile = TileGrid.tiles[x][y][z];
		if (tile == null)
			return null;
		return tile.wall;
	}
    /** Overhead text effect codes, one per text of the frame (see CanvasHandle.capacity). */
    static int[] effects = new int[capacity];
}
