/**
 * Holds a static AsyncLoader built from four translations of one label. clearLabels nulls it
 * whatever the mode, and toString always throws, wrapped by ErrorWrapper.
 */
final class ColorLabels {

	public static void clearLabels(int mode) {
		try {
			labels = null;
			if (mode == 0) {
				return;
			}

			labels = null;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "io.A(" + mode + ')');
		}
	}

	static AsyncLoader labels = new AsyncLoader("green:", "grün:", "vert:", "verde:");
	static int resetCount = 0;
	static int pendingCount;

	public ColorLabels() {
	}

	public final String toString() {
		try {
			toStringCalls++;
			throw new IllegalStateException();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "io.toString(" + ')');
		}
	}

	static int toStringCalls;
}
