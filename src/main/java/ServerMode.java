/**
 * Holds a LIVE mode label, a current mode starting at -1 and a table cache. clearTables always
 * drops the label, and drops the cache only for check below -109.
 */
final class ServerMode {
	static int modeCount;

	public static void clearTables(byte check) {
		try {
			liveMode = null;
			if (check < -109) {
				tableBuffer = null;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "gv.A(" + check + ')');
		}
	}

	static BoundedCache tableBuffer;
	static LabelSet liveMode;
	static int currentMode;
	static {
		currentMode = -1;
		tableBuffer = new BoundedCache(96, 12);
		liveMode = new LabelSet("LIVE", 0);
	}
}
