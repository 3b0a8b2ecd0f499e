/**
 * Draws a group's model only once GroupLoader reports it loaded, preferring the
 * ViewRenderer.tileCache entry over PingThread.cache and passing the remaining arguments to
 * client.renderGroup in a different order. The guard division throws for byte guards from -107 to
 * 1. resetState nulls cachedModel, shortTable and flags, so they must be reassigned before further
 * use.
 */
final class ModelDrawer {

	static final void drawModel(int i,int groupId,int i3,int i4,int i5,int i6,int i7,int z,byte guard,int i9) {
		try {
			drawCalls++;
			if (!GroupLoader.isLoaded(124,groupId))
				return;
			// throws an ArithmeticException for some guard values
			int check=-95/((guard- -53)/55);
			if (ViewRenderer.tileCache[groupId]==null)
				client.renderGroup(PingThread.cache[groupId],-1,i3,i,z,i5,i9,i6,i7,i4);
			else
				client.renderGroup(ViewRenderer.tileCache[groupId],-1,i3,i,z,i5,i9,i6,i7,i4);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, new StringBuffer("eda.B(").append(i).append(',').append(groupId).append(',').append(i3).append(',').append(i4).append(',').append(i5).append(',').append(i6).append(',').append(i7).append(',').append(z).append(',').append(guard).append(',').append(i9).append(')').toString());
		}
	}

	static int drawCalls;

	static boolean flags[]=new boolean[5];

	public static void resetState(int i) {
		try {
			ModelDrawer.cachedModel=null;
			ModelDrawer.shortTable=null;
			ModelDrawer.flags=null;
			if (i==12877)
				return;
			ModelDrawer.flags=null;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, new StringBuffer("eda.A(").append(i).append(')').toString());
		}	
	}
	static short[]	shortTable		= { -4160, -4163, -8256, -8259, 22461 };

	static Camera	cachedModel;

}
