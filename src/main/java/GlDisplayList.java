/*
 * Reserves a block of OpenGL display-list ids in the constructor and records or replays lists at
 * offsets from the first id: beginList followed by endList with guard 2 records one, and callList
 * replays it. Static helpers flush a pending queue according to its mode and look up the current
 * player's name.
 */
import jaggl.OpenGL;

final class GlDisplayList {

	/**
	 * The char offset is added to the first id, e.g. first id 40 and offset 3 replay list 43;
	 * enabled false does nothing.
	 */
	final void callList(char offset, boolean enabled) {
		try {
			drawCounter++;
			if (!enabled)
				return;
			OpenGL.glCallList(offset + listId);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ud.B(" + offset + ',' + enabled + ')');
		}
	}

	public static void clearStatic(int guard) {
		try {
			dataLongs = null;
			pendingQueue = null;
			if (guard < 121)
				dataLongs = null;
			currentList = null;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ud.F(" + guard + ')');
		}
	}

	/**
	 * Any guard other than 13288 first calls itself with 13288 and discards that result; returns
	 * "" when graphics are disabled or there is no current player.
	 */
	static final String getLocalName(int guard) {
		try {
			if (guard != 13288)
				getLocalName(13288);
			callCounter++;
			if (!GraphicsContext.disabled && Player.current != null)
				return Player.current.name;
			return "";
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ud.A(" + guard + ')');
		}
	}

	final void beginList(int guard, int offset) {
		try {
			OpenGL.glNewList(listId + offset, 4864);
			// Any other guard nulls the shared statics through clearStatic.
			if (guard != -28457)
				clearStatic(77);
			newListCounter++;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ud.D(" + guard + ',' + offset + ')');
		}
	}

	final void endList(int guard) {
		try {
			if (guard != 2)
				return;
			OpenGL.glEndList();
			endCounter++;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ud.C(" + guard + ')');
		}
	}

	/**
	 * Mode 1 applies the pending entry at x, y, and when client.reentryGuard is false the mode 2
	 * check is then skipped; mode 2 passes y before x. Whatever ran, the mode ends at 0 and the
	 * pending entry at null.
	 */
	static final void flushQueue(int x, int y, boolean clearList) {
		try {
			bindCounter++;
			flush: {
				if (FlushState.mode == 1) {
					QueueOps.apply((byte) 60, x, y, Pending.entry);
					if (!client.reentryGuard)
						break flush;
				}
				if (FlushState.mode == 2)
					QueueOpsB.apply(y, x, 16);
			}
			FlushState.mode = 0;
			if (clearList)
				currentList = null;
			Pending.entry = null;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ud.E(" + x + ',' + y + ',' + clearList + ')');
		}
	}

	GlDisplayList(RenderContext owner, int count) {
		try {
			// listId is the first of count consecutive ids.
			listId = OpenGL.glGenLists(count);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ud.<init>(" + (owner != null ? "{...}" : "null") + ',' + count + ')');
		}
	}

	private int listId;

	// call counters
	static int bindCounter;
	static int callCounter;
	static int newListCounter;
	static int drawCounter;
	static int endCounter;

	static long[] dataLongs = new long[32];
	static PaletteTable pendingQueue;
	static Entity currentList = null;


    static void openMenu(int arg0, int arg1, boolean arg2) {
        // No caller shows more.
    }
    static void a(double arg0, double arg1, boolean arg2) {
        // No caller shows more.
    }
}
