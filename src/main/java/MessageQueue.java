/**
 * Holds two BoundedCache instances and a code test. isSpecialCode returns true only for check 65
 * with code 1, 3 or 5, since ~code != -2 tests code != 1. clearCaches nulls both caches,
 * re-entering once with -11557 when given any other check.
 */
final class MessageQueue {
	public static void clearCaches(int check) {
		try {
			primaryIndex = null;
			if (check != -11557)
				clearCaches(-11557);
			secondaryIndex = null;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "bj.A(" + check + ')');
		}
	}

	static final boolean isSpecialCode(int check, int code) {
		try {
			if (check != 65)
				return false;
			checkCount++;
			if (~code != -2 && code != 3 && code != 5)
				return false;
			return true;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "bj.B(" + check + ',' + code + ')');
		}
	}

	static int checkCount;
	static BoundedCache primaryIndex = new BoundedCache(65, 12);
	static int slot = 0;
	static BoundedCache secondaryIndex = new BoundedCache(56, 1);
	static int pendingCount;
    static int count;
}
