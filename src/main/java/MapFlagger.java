/*
 * Builds canvas render contexts and links a scene entity into the tiles it covers. flagRegion
 * rejects out-of-bounds regions, appends a node to each covered tile's entity list carrying bits
 * for the neighbours inside the region, and, when Link.type matches client.linkType, copies one
 * flagged tile's flags, overlay and underlay to the region's unflagged tiles. Static helpers clear
 * crypto, MIDI and scratch state and release a graphics context.
 */
import java.awt.Canvas;

final class MapFlagger
{

	static int flushCount;
	static int enterCount;
	static int resetCount;
	static int createCount;
	static int scratch[] = new int[5];

	static final Toolkit createCanvasSurface(int flags, byte mode, Config config, Canvas canvas)
	{
		try
		{
			enterCount++;
			// Modes of -69 and up run reset(false), which also drops scratch, before the context
			// is built.
			if(mode >= -69)
				reset(false);
			return new RenderContext(canvas, config, flags);
		}
		catch(RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception, (new StringBuffer("fg.E(")).append(flags).append(',').append(mode).append(',').append(config != null ? "{...}" : "null").append(',').append(canvas != null ? "{...}" : "null").append(')').toString());
		}
	}

	static final boolean flagRegion(SceneEntity region, boolean store)
	{
		boolean isMembers;
		int defaultFlags;
		int masterFlags;
		short masterOverlay;
		byte masterUnderlay;
		isMembers = Link.type == client.linkType;
		defaultFlags = 0;
		masterFlags = 0;
		masterOverlay = 0;
		masterUnderlay = 0;
		region.updateBounds(-25405);
		// Bounds are refreshed first; a region reaching below 0 or past sceneWidth or
		// MapSize.depth is rejected before any tile changes.
		if(region.minX < 0 || region.minY < 0 || region.maxX >= ModelLoader2.sceneWidth || region.maxY >= MapSize.depth)
			return false;
		for(int tileX = region.minX; tileX <= region.maxX; tileX++)
			for(int tileY = region.minY; tileY <= region.maxY; tileY++)
			{
				Tile tile = SceneGraph.getTile(region.plane, tileX, tileY);
				if(tile != null)
				{
					defaultFlags = 0;
					// Neighbour bits: 1 for a lower x inside the region, 4 for a higher x, 8 for a
					// lower y, 2 for a higher y; the corner at minX, minY of a 2 by 2 region gets
					// 6.
					if(tileX > region.minX)
						defaultFlags++;
					if(tileX < region.maxX)
						defaultFlags += 4;
					if(tileY > region.minY)
						defaultFlags += 8;
					if(tileY < region.maxY)
						defaultFlags += 2;
					DecodeState flag = ResourceCache2.acquire(region, defaultFlags, 15208);
					DecodeState last = tile.entities;
					if(last != null)
					{
						// The new node goes at the tail of the tile's list, so earlier entries
						// keep their order.
						for(; last.next != null; last = last.next);
						last.next = flag;
					} else
					{
						tile.entities = flag;
					}
					tile.entityFlags |= defaultFlags;
					// Of the tiles with a nonzero top byte, the one scanned last, x outer and y
					// inner, supplies the values copied below.
					if(isMembers && (TileInfo.flags[tileX][tileY] & 0xff000000) != 0)
					{
						masterFlags = TileInfo.flags[tileX][tileY];
						masterOverlay = TileOverlays.ids[tileX][tileY];
						masterUnderlay = Link.underlays[tileX][tileY];
					}
				}
			}

		if(isMembers && (masterFlags & 0xff000000) != 0)
		{
			for(int tileX = region.minX; tileX <= region.maxX; tileX++)
				for(int tileY = region.minY; tileY <= region.maxY; tileY++)
					if((TileInfo.flags[tileX][tileY] & 0xff000000) == 0)
					{
						TileInfo.flags[tileX][tileY] = masterFlags;
						TileOverlays.ids[tileX][tileY] = masterOverlay;
						Link.underlays[tileX][tileY] = masterUnderlay;
					}

		}
		if(store)
			Model2.regions[SceneUtil.regionCount++] = region;
		return true;
	}

	static final void reset(boolean flag)
	{
		try
		{
			Crypto.instance = null;
			MidiPlayer.enabled = false;
			flushCount++;
			ClientFlags.reset(-101);
			if(flag)
				return;
			scratch = null;
			return;
		}
		catch(RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception, (new StringBuffer("fg.A(")).append(flag).append(')').toString());
		}
	}

	static final void flushSurface(int i, byte mode)
	{
		try
		{
			// (mode + 11) / 61 is 0 for modes from -71 to 49, so the modulo throws
			// ArithmeticException, which the catch wraps.
			int j = -60 % ((mode - -11) / 61);
			createCount++;
			GraphicsContext.find(8, i, 21303).release((byte)0);
			return;
		}
		catch(RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception, (new StringBuffer("fg.B(")).append(i).append(',').append(mode).append(')').toString());
		}
	}

	public static void clearScratch(byte mode)
	{
		try
		{
			scratch = null;
			if(mode > 48 || mode == -18)
				return;
			// Modes of 48 or less recurse once with -18. That call returns at once, since a mode
			// of -18 ends the recursion.
			clearScratch((byte)-18);
			return;
		}
		catch(RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception, (new StringBuffer("fg.C(")).append(mode).append(')').toString());
		}
	}
    static int[] shakeJitter;


    /** The name its callers use for flagRegion. */
    static boolean createCanvasSurface(SceneEntity arg0, boolean arg1) {
        return flagRegion(arg0, arg1);
    }

    static void schedule(TimedTask arg0, boolean arg1) {
        // No caller shows more.
    }
    static void a(Actor arg0, boolean arg1) {
        // No caller shows more.
    }
}
