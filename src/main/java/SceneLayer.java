/**
 * A scene entity drawn through the MidiPlayer in renderer, built in the constructor from a model
 * definition and placement. buildView, applyClip and validate each load a model handle from
 * renderer at the entity's position and then render it, play a track on it or attach-test it, with
 * buildView and validate placing the current camera first; buildView also keeps the collider in
 * lastRegion. Several getters return renderer fields, and static helpers load sprites through
 * three fallback ids and clear shared caches.
 */
final class SceneLayer extends SceneEntity implements Renderable
{

	static AsyncLoader localizedRemoveText;
	static int flagCalls;
	static int scanCalls;
	static int visibilityChecks;
	static int overlayCalls;
	static int widthCalls;
	static BufferHandle sharedBuffer;
	static int planeCalls;
	static int spriteLoads;
	static int containsCalls;
	static int overlayResets;
	static int resetCalls;
	/**
	 * Set in the constructor when the definition has a nonzero overlay id and the layer is not
	 * flagged; buildView then fetches a vertex buffer.
	 */
	private boolean hasOverlay;
	/**
	 * Collider made by the first buildView and updated by later ones; getId(true) drops it so the
	 * next buildView makes a new one.
	 */
	private Collider lastRegion;
	static int targetCalls;
	static long[][][] lightCache;
	static int unusedCounter;
	static int drawCalls;
	static int tileLoads;
	static int emptyChecks;
	static int stepCalls;
	static int viewBuilds;

	public final boolean needsRegistration(int code)
	{
		try
		{
			visibilityChecks++;
			// Only code -23611 consults renderer; any other code returns true.
			if(code != -23611)
				return true;
			else
				return renderer.isVisible((byte)-99);
		}
		catch(RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception, (new StringBuffer("fc.N(")).append(code).append(')').toString());
		}
	}

	final void applyClip(Toolkit ctx, byte mode)
	{
		try
		{
			scanCalls++;
			if(mode != 21)
				renderer = null;
			ModelHandle handle = renderer.loadTrack(posX, 262144, true, ctx, posZ, 0, true);
			if(handle == null)
				return;
			// Shifting by -1835644473 uses only its low five bits, so this is posX >> 7; e.g. posX
			// 1280 gives 10, and the next line does the same for posZ.
			int x = posX >> -1835644473;
			int y = posZ >> -1458948921;
			renderer.playTrack(x, y, handle, ctx, y, false, x, (byte)-42);
			return;
		}
		catch(RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception, (new StringBuffer("fc.H(")).append(ctx != null ? "{...}" : "null").append(',').append(mode).append(')').toString());
		}
	}

	public final void register(byte mode, Toolkit ctx)
	{
		try
		{
			drawCalls++;
			renderer.flush(true, ctx);
			// Modes of -50 or less stop after the flush.
			if(mode <= -50)
				return;
			loadSprite(-81, (byte)31, null, 66);
			return;
		}
		catch(RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception, (new StringBuffer("fc.L(")).append(mode).append(',').append(ctx != null ? "{...}" : "null").append(')').toString());
		}
	}

	public final void resetModel(int code)
	{
		try
		{
			resetCalls++;
			// Codes up to 88 run clearAll(70), which drops the static remove text, shared buffer
			// and light cache.
			if(code > 88)
				return;
			clearAll(70);
			return;
		}
		catch(RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception, (new StringBuffer("fc.V(")).append(code).append(')').toString());
		}
	}

	public final void unregister(int index, Toolkit ctx)
	{
		try
		{
			renderer.stopTrack(ctx, 8821);
			targetCalls++;
			// A non-negative index also drops the shared lightCache.
			if(index < 0)
				return;
			lightCache = null;
			return;
		}
		catch(RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception, (new StringBuffer("fc.J(")).append(index).append(',').append(ctx != null ? "{...}" : "null").append(')').toString());
		}
	}

	public final int getType(boolean flag)
	{
		try
		{
			flagCalls++;
			// needsRegistration(67) returns true without touching renderer, so this only adds to
			// visibilityChecks.
			if(!flag)
				needsRegistration(67);
			return renderer.count;
		}
		catch(RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception, (new StringBuffer("fc.P(")).append(flag).append(')').toString());
		}
	}

	public static void clearAll(int code)
	{
		try
		{
			localizedRemoveText = null;
			sharedBuffer = null;
			lightCache = null;
			// The code test only decides whether localizedRemoveText is nulled a second time.
			if(code < -4)
				return;
			localizedRemoveText = null;
			return;
		}
		catch(RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception, (new StringBuffer("fc.B(")).append(code).append(')').toString());
		}
	}

	static final SpriteData loadSprite(int group, byte mode, SlotKey key, int extra)
	{
		try
		{
			spriteLoads++;
			if(mode != 54)
				sharedBuffer = null;
			// First lookup: id is group << 8 | slot, since an int shift uses the low five bits of
			// -1790719896; cache keys are the id shifted left 16, the low six bits of the long
			// shift distance. E.g. group 3, slot 5 gives id 0x305 and key 0x3050000.
			int id = group << -1790719896 | key.slot;
			SpriteData sprite = (SpriteData)SpriteCache.table.get((byte)123, (long)id << -1743296624);
			if(sprite != null)
				return sprite;
			byte data[] = ArchiveSet.sprites.getFile(ArchiveSet.sprites.getFileId(-110, id), (byte)-116);
			if(data != null)
			{
				// A file of one byte or less ends the search with null; only a missing file moves
				// on to the next id.
				if(~data.length >= -2)
				{
					return null;
				} else
				{
					// With mode 54, mode - 32652 is -32598 and mode ^ 0xfffff41a is -3028, the
					// values the later branches pass as constants.
					SpriteData sprite3 = SpriteDecoder.decode(mode - 32652, data);
					sprite3.key = key;
					SpriteCache.table.put((long)id << 667574224, sprite3, mode ^ 0xfffff41a);
					return sprite3;
				}
			}
			// Second lookup: (0x10000 + extra) << 8 | slot, since + binds tighter than <<; e.g.
			// extra 66, slot 5 gives 0x1004205.
			int id1 = 0x10000 + extra << 1165979208 | key.slot;
			SpriteData sprite1 = (SpriteData)SpriteCache.table.get((byte)123, (long)id1 << -1654429488);
			if(sprite1 != null)
				return sprite1;
			data = ArchiveSet.sprites.getFile(ArchiveSet.sprites.getFileId(-116, id1), (byte)-119);
			if(data != null)
			{
				if(~data.length >= -2)
				{
					return null;
				} else
				{
					SpriteData sprite4 = SpriteDecoder.decode(-32598, data);
					sprite4.key = key;
					SpriteCache.table.put((long)id1 << -259927088, sprite4, -3028);
					return sprite4;
				}
			}
			// Last lookup uses 0xffff00 | slot with no group part.
			int id2 = 0xffff00 | key.slot;
			SpriteData sprite2 = (SpriteData)SpriteCache.table.get((byte)123, (long)id2 << 1949921552);
			if(sprite2 != null)
				return sprite2;
			data = ArchiveSet.sprites.getFile(ArchiveSet.sprites.getFileId(-100, id2), (byte)-127);
			if(data != null)
			{
				if(data.length <= 1)
				{
					return null;
				} else
				{
					SpriteData sprite5 = SpriteDecoder.decode(-32598, data);
					sprite5.key = key;
					SpriteCache.table.put((long)id2 << 1373287056, sprite5, -3028);
					return sprite5;
				}
			} else
			{
				return null;
			}
		}
		catch(RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception, (new StringBuffer("fc.A(")).append(group).append(',').append(mode).append(',').append(key != null ? "{...}" : "null").append(',').append(extra).append(')').toString());
		}
	}

	final RenderResult buildView(boolean flag, Toolkit ctx)
	{
		boolean alternateFlow = client.reentryGuard;
		try
		{
			viewBuilds++;
			ModelHandle handle = renderer.loadTrack(posX, 2048, true, ctx, posZ, 0, false);
			if(handle == null)
				return null;
			Camera camera = ctx.getCurrentCamera();
			camera.setPosition(posX, posY, posZ);
			RenderResult result = null;
			// The vertex buffer exists only with an overlay; its first blocker goes to prepare or
			// renderModel, and the buffer is the method's result.
			if(hasOverlay)
				result = RenderFactory.acquireVertexBuffer(1, 1);
			// With no animation sequence the handle is prepared on the camera; with one, the
			// current frame is rendered through ctx.
			if(renderer.sequence == null)
			{
				handle.prepare(camera, result != null ? result.blockers[0] : null, 0);
				if(alternateFlow)
					ctx.renderModel(handle, renderer.sequence.current(), camera, result != null ? result.blockers[0] : null, 0);
			} else
			{
				ctx.renderModel(handle, renderer.sequence.current(), camera, result != null ? result.blockers[0] : null, 0);
			}
			if(lastRegion != null)
			{
				SceneUtil.updateCollider(handle, posZ, 0, lastRegion, posX, posY);
				if(alternateFlow)
					lastRegion = SpriteFactory.createCollider(posY, handle, posX, posZ, true);
			} else
			{
				lastRegion = SpriteFactory.createCollider(posY, handle, posX, posZ, true);
			}
			// Both shifts are by 7, the low five bits of each constant.
			int x = posX >> 870069383;
			int y = posZ >> 229260007;
			renderer.playTrack(x, y, handle, ctx, y, flag, x, (byte)-115);
			return result;
		}
		catch(RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception, (new StringBuffer("fc.S(")).append(flag).append(',').append(ctx != null ? "{...}" : "null").append(')').toString());
		}
	}

	final Collider getCollider(boolean skip, Toolkit ctx)
	{
		try
		{
			overlayCalls++;
			if(skip)
				return null;
			return lastRegion;
		}
		catch(RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception, (new StringBuffer("fc.R(")).append(skip).append(',').append(ctx != null ? "{...}" : "null").append(')').toString());
		}
	}

	public final int getId(boolean clear)
	{
		try
		{
			if(clear)
				lastRegion = null;
			planeCalls++;
			return renderer.planeCount;
		}
		catch(RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception, (new StringBuffer("fc.U(")).append(clear).append(')').toString());
		}
	}

	final void renderEntry(int slot, boolean visible, int limit, int sub, RenderEntry entry, int extra, Toolkit ctx)
	{
		try
		{
			stepCalls++;
			if(limit < 79)
				getId(true);
			throw new IllegalStateException();
		}
		catch(RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception, (new StringBuffer("fc.C(")).append(slot).append(',').append(visible).append(',').append(limit).append(',').append(sub).append(',').append(entry != null ? "{...}" : "null").append(',').append(extra).append(',').append(ctx != null ? "{...}" : "null").append(')').toString());
		}
	}

	public final ModelHandle getModel(byte mode, Toolkit ctx, int tileId)
	{
		try
		{
			tileLoads++;
			// (mode + 54) / 60 is 0 for modes from -113 to 5, so those modes throw
			// ArithmeticException, wrapped below.
			int i = 28 % ((mode - -54) / 60);
			return renderer.loadTrack(0, tileId, false, ctx, 0, 0, false);
		}
		catch(RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception, (new StringBuffer("fc.G(")).append(mode).append(',').append(ctx != null ? "{...}" : "null").append(',').append(tileId).append(')').toString());
		}
	}

	MidiPlayer renderer;

	final void resetOverlay(int mode)
	{
		try
		{
			overlayResets++;
			if(mode != 1)
				lastRegion = null;
			throw new IllegalStateException();
		}
		catch(RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception, (new StringBuffer("fc.D(")).append(mode).append(')').toString());
		}
	}

	SceneLayer(Toolkit ctx, ModelDefinition2 def, int level, int plane, int width, int height, int depth, boolean flagged, int group, int seed)
	{
		super(width, height, depth, def.sizeX, def.sizeY, def.mode);
		try
		{
			renderer = new MidiPlayer(ctx, def, 22, group, level, plane, width, depth, flagged, seed);
			hasOverlay = def.overlayId != 0 && !flagged;
			return;
		}
		catch(RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception, (new StringBuffer("fc.<init>(")).append(ctx != null ? "{...}" : "null").append(',').append(def != null ? "{...}" : "null").append(',').append(level).append(',').append(plane).append(',').append(width).append(',').append(height).append(',').append(depth).append(',').append(flagged).append(',').append(group).append(',').append(seed).append(')').toString());
		}
	}

	public final int getRotation(int code)
	{
		try
		{
			widthCalls++;
			// Codes other than 24194 also run a check with code 107, which returns true and is
			// discarded.
			if(code != 24194)
				needsRegistration(107);
			return renderer.width;
		}
		catch(RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception, (new StringBuffer("fc.K(")).append(code).append(')').toString());
		}
	}

	final boolean isEmpty(int code)
	{
		try
		{
			emptyChecks++;
			// Both branches give false, so the result never depends on code.
			if(code != 1)
				return false;
			else
				return false;
		}
		catch(RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception, (new StringBuffer("fc.E(")).append(code).append(')').toString());
		}
	}

	final boolean validate(Toolkit ctx, int x, int y, int layer)
	{
		try
		{
			// A layer other than 1 calls getId(false), which leaves lastRegion alone and only
			// counts the call.
			if(layer != 1)
				getId(false);
			containsCalls++;
			// The track is loaded for layer - 1 at the entity's position, and the attach test is
			// made with the camera placed there.
			ModelHandle handle = renderer.loadTrack(posX, 131072, false, ctx, posZ, layer - 1, false);
			if(handle == null)
				return false;
			Camera camera = ctx.getCurrentCamera();
			camera.setPosition(posX, posY, posZ);
			return handle.tryAttach(x, y, camera, false);
		}
		catch(RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception, (new StringBuffer("fc.W(")).append(ctx != null ? "{...}" : "null").append(',').append(x).append(',').append(y).append(',').append(layer).append(')').toString());
		}
	}

	static 
	{
		// The same prompt in four languages; clearAll drops it.
		localizedRemoveText = new AsyncLoader("Please remove ", "Bitte entferne ", "Veuillez commencer par supprimer ", "Remova ");
	}
}
