/**
 * Decides whether a point passes by checking it against the blockers array and the attached search
 * state. clearCaches releases the static tables.
 */
final class RenderResult extends Stats {

	final boolean isPassable(int x, int y, Toolkit context, byte pass) {
		try {
			// Any pass of 110 or less gives false before counting or checking blockers.
			if (pass <= 110)
				return false;
			checkCount++;
			if (blockers != null) {
				for (int i = 0; i < blockers.length; i++) {
					// validate runs only for a blocker that covers the point, and the first
					// success returns true. A null array or no match gives false.
					if (blockers[i].covers(x, y) && searchState.validate(context, x, y, 1))
						return true;
				}
				return false;
			}
			return false;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "vw.A(" + x + ',' + y + ',' + (context != null ? "{...}" : "null") + ',' + pass + ')');
		}
	}

	static int[] costTable = {99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 120};
	static boolean[] visited = new boolean[200];
	static int searchCount = 0;

	public static void clearCaches(int i) {
		try {
			visited = null;
			costTable = null;
			if (i != -7916)
				visited = null;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "vw.B(" + i + ')');
		}
	}

	int cost;
	int type;
	SearchState searchState;
	static int checkCount;
	Light[] blockers;
	int blockerCount;
}
