/**
 * Holds a RendererRasterizer layout built from the ClientCounter, and its constructor fills ten
 * inherited Pool fields from context. update rebuilds layout from context cast to ClientCounter
 * and clears it again unless given -8191. clearCache nulls the static sprite and particle queue,
 * calling itself once with -26195 for any other argument. getTileEntity reads TileGrid.tiles at
 * level, x, y and returns that tile's entity, or null for an empty cell.
 */
final class RoomView extends ServerAddress {
	public static void clearCache(int i) {
		try {
			sharedState = null;
			sharedSprite = null;
			if (i != -26195)
				clearCache(-26195);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, new StringBuffer("rd.A(").append(i).append(')').toString());
		}
	}

	final void update(int i) {
		try {
			creationCount++;
			layout = new RendererRasterizer((ClientCounter) context);
			if (i != -8191)
				layout = null;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, new StringBuffer("rd.C(").append(i).append(')').toString());
		}
	}

	RoomView(ClientCounter counter) {
		super(counter);
		try {
			layout = new RendererRasterizer(counter);
			fadeRef = new Pool(context);
			wrapRef = new Pool(context);
			zRef = new Pool(context);
			edgeRef = new Pool(context);
			rendererRef = new Pool(context);
			haloRef = new Pool(context);
			auxRef = new Pool(context);
			spriteRef = new Pool(context);
			cbRef = new Pool(context);
			maskRef = new Pool(context);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, new StringBuffer("rd.<init>(").append(counter != null ? "{...}" : "null").append(')').toString());
		}
	}

	static final LocEntry getTileEntity(int level, int x, int y) {
		Tile tileCell = TileGrid.tiles[level][x][y];
		if (tileCell == null)
			return null;
		return tileCell.entity;
	}

	static ActiveFrame sharedSprite = ResourceLoader2.load(4876);
	RendererRasterizer layout;
	static ParticleQueue sharedState = new ParticleQueue();
	static int creationCount = 0;
}
