/**
 * Holds a world id plus static world-map state: an AsyncLoader message in four languages and a
 * DefaultBuffer. clearState resets shared selection and render state, releaseResources nulls the
 * static fields, and toString always fails.
 */
final class WorldMapState {
	public final String toString() {
		try {
			stringCalls++;
			// The IllegalStateException is caught just below and rethrown wrapped.
			throw new IllegalStateException();
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "bi.toString(" + ')');
		}
	}

	static int stringCalls;

	static boolean ready;

	static final void clearState(byte check) {
		try {
			clearCalls++;
			GlRenderState.cachedState = null;
			ActionState.selected = -1;
			if (check > -91)
				worldMapBuffer = null;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "bi.B(" + check + ')');
		}
	}

	static int clearCalls;

	static DefaultBuffer worldMapBuffer = new DefaultBuffer(74, 3);

	/**
	 * Does nothing for a check of -43 or higher; lower values null both loadedMessage and
	 * worldMapBuffer.
	 */
	public static void releaseResources(int check) {
		try {
			if (check >= -43)
				return;
			loadedMessage = null;
			worldMapBuffer = null;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "bi.A(" + check + ')');
		}
	}

	static AsyncLoader loadedMessage
		= (new AsyncLoader
		   ("Loaded world map", "Weltkarte geladen",
		    "Mappemonde charg\u00e9e", "Mapa-m\u00fandi carregado"));

	int worldId;

	WorldMapState(int worldId) {
		try {
			this.worldId = worldId;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "bi.<init>(" + worldId + ')');
		}
	}
}
