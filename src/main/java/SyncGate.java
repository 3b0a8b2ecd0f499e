/**
 * Defers release calls while a counted lock is held. acquireLock and releaseLock raise and lower
 * lockDepth. At depth 0, enqueue calls release(false) on the target at once; otherwise it queues a
 * PendingCall. When releaseLock brings the depth back to 0, flushQueue runs the queued targets
 * with release(true). Setting disabled makes enqueue drop targets, and every method synchronizes
 * on the class.
 */
final class SyncGate {
	/**
	 * Each acquireLock must be matched by a releaseLock, and the queue flushes only when the depth
	 * returns to 0.
	 */
	private static int lockDepth = 0;
	/**
	 * When true, enqueue neither queues nor releases its target.
	 */
	private static boolean disabled = false;
	private static TaskQueue queue = new TaskQueue();

	static final synchronized void setDisabled(boolean value, int guard) {
		try {
			int check = 103 % ((guard - 16) / 58);
			disabled = value;
		} catch (RuntimeException e) {
			throw e;
		}
	}

	static final synchronized void releaseLock(int guard) {
		try {
			--lockDepth;
			if (guard != 17797) {
				enqueue((Deferrable) null, 45);
			}

			// ~lockDepth != -1 means the depth is not 0, so an inner release leaves the queue
			// alone.
			if (~lockDepth != -1) {
				return;
			}

			flushQueue((byte) 125);
		} catch (RuntimeException e) {
			throw e;
		}
	}

	// Runs every call that was deferred while the lock was held
	static final synchronized void flushQueue(byte guard) {
		try {
			while (true) {
				PendingCall call = (PendingCall) queue.removeFirst(3553);
				if (call == null) {
					// The flush ends on an empty queue. (guard + 18) / 51 must be nonzero: 125
					// gives 143 / 51 = 2, while any guard from -68 to 32 throws
					// ArithmeticException.
					int check = -1 / ((guard - -18) / 51);
					return;
				}

				// Targets get release(true) in the order they were queued, then their node is
				// unlinked.
				call.target.release(true);
				call.unlink(0);
			}
		} catch (RuntimeException e) {
			throw e;
		}
	}

	static final synchronized void acquireLock(int guard) {
		try {
			if (guard != 0) {
				disabled = true;
			}

			++lockDepth;
		} catch (RuntimeException e) {
			throw e;
		}
	}

	static final synchronized void enqueue(Deferrable target, int guard) {
		try {
			if (disabled) {
				return;
			}

			// Inside a held lock the target is wrapped and appended; at depth 0 it is released
			// immediately with false.
			if (lockDepth > 0) {
				PendingCall call = new PendingCall();
				call.target = target;
				queue.addLast(call, -97);
			} else {
				target.release(false);
			}

			if (guard == -1) {
				return;
			}

			acquireLock(-4);
		} catch (RuntimeException e) {
			throw e;
		}
	}

}
