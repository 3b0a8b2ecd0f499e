/*
 * Wraps a NativeHeap of the requested size and carries static selection helpers. updateSelection
 * applies Login.current.key through EntityList.tryApply and records it in ActionState.appliedKey,
 * so later calls with the same key return at once. It also returns early while TileGrid.tiles is
 * null. countChar counts a character in a string, and resetStatics nulls the shared static cache,
 * queue and selection array.
 */
import jaclib.memory.heap.NativeHeap;

final class SelectionWidget extends GlTypeMapper {
	static int flushCount;

	static int countCalls;

	static int selectCalls;

	final void flushPending(int i) {
		try {
			flushCount++;
			heap.b();
			if (i == 89) {
				return;
			}
			countChar('\uffe2', -92, null);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "tp.H(" + i + ')');
		}
	}

	static final void updateSelection(EntityContext context, int flag) {
		try {
			selectCalls++;
			if (Login.current.key == ActionState.appliedKey) {
				return;
			}
			if (TileGrid.tiles == null) {
				return;
			}
			if (flag != 0) {
				selection = null;
			}
			// appliedKey is recorded only on success, so a failed tryApply is attempted again on
			// the next call with the same key.
			if (!EntityList.tryApply((byte) 121, Login.current.key, context)) {
				return;
			}
			ActionState.appliedKey = Login.current.key;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "tp.F(" + (context != null ? "{...}" : "null") + ',' + flag + ')');
		}
	}

	public static void resetStatics(byte b) {
		try {
			lastKey = null;
			defaults = null;
			selection = null;
			if (b <= -11) {
				return;
			}
			// When b is above -11, the reset also runs updateSelection with a null context and a
			// non-zero flag.
			updateSelection((EntityContext) null, 64);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "tp.E(" + b + ')');
		}
	}

	SelectionWidget(int size) {
		try {
			heap = new NativeHeap(size);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "tp.<init>(" + size + ')');
		}
	}

	static final int countChar(char c, int i, String s) {
		boolean reentryGuard = client.reentryGuard;
		try {
			countCalls++;
			int count = 0;
			int length = s.length();
			int check = 9 % ((38 - i) / 52);
			int index = 0;
			int flag;
			if (reentryGuard) {
				flag = 0;
			} else {
				flag = 1;
			}
			while (true) {
				if (flag != 0) {
					if (length <= index) {
						return count;
					}
					flag = 0;
					continue;
				}
				// Counts exact matches; 'a' in "banana" gives 3. A null s throws, and the
				// exception is wrapped.
				if (~c == ~s.charAt(index)) {
					count++;
				}
				index++;
				flag = 1;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "tp.G(" + c + ',' + i + ',' + (s != null ? "{...}" : "null") + ')');
		}
	}

	static TaskQueue defaults = new TaskQueue();

	NativeHeap heap;

	static int[] selection = new int[2];

	static BoundedCache lastKey = new BoundedCache(89, -1);
}
