/**
 * Abstract source of byte data and sizes looked up by id, created with pending set. clearArchives
 * drops both static archive caches, but only when check is -83 or lower.
 */
abstract class ResourceSource extends BaseDefinition {
	volatile boolean pending;
	boolean dirty;
	boolean loaded;
	abstract byte[] readBytes(int id);

	abstract int readSize(int id);

	public ResourceSource() {
		pending = true;
	}

	public static void clearArchives(int check) {
		try {
			if (check > -83) {
				return;
			}

			archiveCache = null;
			archiveBuffer = null;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "gs.E(" + check + ')');
		}
	}

	static FontMetrics archiveCache;
	static BoundedCache archiveBuffer;
	static {
		archiveBuffer = new BoundedCache(40, -1);
	}
}
