/*
 * Scene object whose model, drawing and playback all go through a MidiPlayer held in chat. render,
 * hitTest, update and getModel each ask chat.loadTrack for a ModelHandle with different flags, and
 * the first three stop early when it returns null. The overridden accessors forward chat's width,
 * trackId, index and mute state. render places the toolkit's current camera at the base-plus-local
 * position, draws or prepares the model, creates the collider root on its first successful call
 * and passes the position to chat.playTrack. Static helpers map characters through ClientKey.table
 * and assemble a web address, and most methods bump a static call counter.
 */
import java.awt.Color;

final class ChatPanel extends BaseModel implements Renderable {
	@Override
	public final int getRotation(int i) {
		try {
			// loadSource(false, ...) only returns root, so this call has no effect on the result.
			if (i != 24194)
				loadSource(false, null);

			widthCalls++;
			return chat.width;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, new StringBuffer("rca.K(").append(i).append(')').toString());
		}
	}

	/**
	 * Returns the collider that render builds on its first successful call, so it is null until
	 * then; a true stripDraw always yields null.
	 */
	@Override
	final Collider loadSource(boolean stripDraw, Toolkit renderContext) {
		try {
			if (stripDraw)
				return null;

			rootCalls++;
			return root;
		} catch (RuntimeException e) {
			throw ErrorWrapper
					.wrapException(e,
							new StringBuffer("rca.R(").append(stripDraw).append(',')
									.append(renderContext != null ? "{...}" : "null").append(')').toString());
		}
	}

	/**
	 * A true flag returns the constant -77 after counting; only false reads chat.trackId.
	 */
	@Override
	public final int getId(boolean flag) {
		try {
			offsetCalls++;
			if (flag)
				return -77;

			return chat.trackId;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, new StringBuffer("rca.U(").append(flag).append(')').toString());
		}
	}

	/**
	 * Counts every call but forwards to chat.clearState only when b is -50 or lower; any larger b
	 * returns without clearing.
	 */
	@Override
	public final void register(byte b, Toolkit renderContext) {
		try {
			clearCalls++;
			if (b > -50)
				return;

			chat.clearState(true, renderContext);
		} catch (RuntimeException e) {
			throw ErrorWrapper
					.wrapException(e, new StringBuffer("rca.L(").append(b).append(',')
							.append(renderContext != null ? "{...}" : "null").append(')').toString());
		}
	}

	/**
	 * Always stops chat's track first; a positive i also clears the static limiter, which every
	 * instance shares.
	 */
	@Override
	public final void unregister(int i, Toolkit renderContext) {
		try {
			chat.stopTrack(renderContext, 8821);
			if (i > 0)
				limiter = null;

			attachCount++;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e,
					new StringBuffer("rca.J(").append(i).append(',').append(renderContext != null ? "{...}" : "null").append(')').toString());
		}
	}

	/**
	 * Picks against the model loaded with flag 131072 at the local position, and a null handle
	 * counts as a miss. The camera is moved to the same world position render uses before
	 * tryAttach tests the point.
	 */
	final boolean hitTest(Toolkit renderContext, int pointX, int pointY, int check) {
		try {
			hitCalls++;
			if (check != 1)
				limiter = null;

			ModelHandle modelHandle = chat.loadTrack(localX, 131072, false, renderContext, localZ, 0, false);
			if (modelHandle == null)
				return false;

			Camera camera = renderContext.getCurrentCamera();
			camera.setPosition(baseX + localX, offsetY, baseZ + localZ);
			return modelHandle.tryAttach(pointX, pointY, camera, false);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e,
					new StringBuffer("rca.W(").append(renderContext != null ? "{...}" : "null").append(',').append(pointX).append(',').append(pointY)
							.append(',').append(check).append(')').toString());
		}
	}

	/**
	 * The answer comes from chat.isMuted; any i other than -23611 also clears the static palette
	 * for all instances.
	 */
	@Override
	public final boolean needsRegistration(int i) {
		try {
			enabledCalls++;
			if (i != -23611)
				palette = null;

			return chat.isMuted((byte) -110);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, new StringBuffer("rca.N(").append(i).append(')').toString());
		}
	}

	/**
	 * Loads with flag 262144 and skips playback when nothing loads; any i other than 21 clears the
	 * static options queue.
	 */
	final void update(Toolkit renderContext, byte i) {
		try {
			if (i != 21)
				options = null;

			updateCalls++;
			ModelHandle modelHandle = chat.loadTrack(localX, 262144, true, renderContext, localZ, 0, false);
			if (modelHandle == null)
				return;

			// Java keeps only the low five bits of an int shift count, so both shifts are by 7:
			// localX 640 gives frameX 5, and negatives round down, so -1 stays -1.
			int frameX = localX >> 832521479;
			int frameZ = localZ >> -1294313529;
			chat.playTrack(frameX, frameZ, modelHandle, renderContext, frameZ, false, frameX, (byte) -106);
		} catch (RuntimeException e) {
			throw ErrorWrapper
					.wrapException(e, new StringBuffer("rca.H(").append(renderContext != null ? "{...}" : "null").append(',').append(i).append(')').toString());
		}
	}

	/**
	 * An i of 88 or less drops chat; every later method that reads chat then throws a
	 * NullPointerException, which its catch block rewraps.
	 */
	@Override
	public final void resetModel(int i) {
		try {
			if (i <= 88)
				chat = null;

			disposeCalls++;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, new StringBuffer("rca.V(").append(i).append(')').toString());
		}
	}

	/**
	 * For i of 102 or less, buildServerUrl(-43) runs and returns null because -43 is at most 44,
	 * and that result is discarded. The value returned is chat's volume.
	 */
	final int getTotal(int i) {
		try {
			if (i <= 102)
				buildServerUrl(-43);

			totalCalls++;
			return chat.getVolume((byte) 101);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, new StringBuffer("rca.A(").append(i).append(')').toString());
		}
	}

	/**
	 * Loads chat's track at local origin 0,0 with the caller's flags and returns the handle as
	 * given, which may be null.
	 */
	@Override
	public final ModelHandle getModel(byte check, Toolkit renderContext, int flags) {
		try {
			int quotient = -22;
			int offset = -54 - check;
			int divisor = 60;
			int step = offset / divisor;
			quotient /= step;
			entryCalls++;
			return chat.loadTrack(0, flags, false, renderContext, 0, 0, false);
		} catch (RuntimeException e) {
			throw ErrorWrapper
					.wrapException(e,
							new StringBuffer("rca.G(").append(check).append(',').append(renderContext != null ? "{...}" : "null").append(',').append(flags)
									.append(')').toString());
		}
	}

	/**
	 * Maps a char through ClientKey.table; a char is never negative, so only codes at or past the
	 * table length fall back to -1. An i of 56 or less also clears the static palette.
	 */
	static final int getCharCode(char c, int i) {
		try {
			charCalls++;
			if (i <= 56)
				palette = null;

			if (c >= '\0' && c < ClientKey.table.length)
				return ClientKey.table[c];

			return -1;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, new StringBuffer("rca.F(").append(c).append(',').append(i).append(')').toString());
		}
	}

	/**
	 * chat is built from the same tile size and grid offset that give the base scale factor.
	 * chatEnabled is true only when modelDefinition.kind is non-zero (~kind != -1 is kind != 0)
	 * and flag is false; it decides whether render acquires a RenderResult.
	 */
	ChatPanel(Toolkit renderContext, ModelDefinition2 modelDefinition, int layer, int slot, int posX, int posY, int posZ,
			boolean flag, int extentX, int extentY, int extentZ, int tileSize, int gridOffsetX, int maxSteps) {
		super(posX, posY, posZ, extentX, extentY, extentZ, TileLoader.scaleFactor(-13, tileSize, gridOffsetX));
		try {
			chat = new MidiPlayer(renderContext, modelDefinition, tileSize, gridOffsetX, layer, slot, posX, posZ, flag, maxSteps);
			chatEnabled = (~modelDefinition.kind != -1 && !flag);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e,
					new StringBuffer("rca.<init>(").append(renderContext != null ? "{...}" : "null").append(',')
							.append(modelDefinition != null ? "{...}" : "null").append(',').append(layer).append(',').append(slot).append(',')
							.append(posX).append(',').append(posY).append(',').append(posZ).append(',').append(flag).append(',').append(extentX)
							.append(',').append(extentY).append(',').append(extentZ).append(',').append(tileSize).append(',').append(gridOffsetX)
							.append(',').append(maxSteps).append(')').toString());
		}
	}

	/**
	 * Drops the three static objects; any i other than -1 also calls buildServerUrl(-80), whose
	 * null result is discarded.
	 */
	public static void resetAll(int i) {
		try {
			options = null;
			palette = null;
			if (i != -1)
				buildServerUrl(-80);

			limiter = null;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, new StringBuffer("rca.B(").append(i).append(')').toString());
		}
	}

	/**
	 * Besides returning chat.index, a false flag switches chatEnabled off for this instance, after
	 * which render returns null on every path.
	 */
	@Override
	public final int getType(boolean flag) {
		try {
			if (!flag)
				chatEnabled = false;

			indexCalls++;
			return chat.index;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, new StringBuffer("rca.P(").append(flag).append(')').toString());
		}
	}

	/**
	 * With the reentry guard false the first matching server mode picks the subdomain; with it
	 * true all three tests run and the last match wins. Host domain, language and affiliate come
	 * from other classes' statics.
	 */
	static final String buildServerUrl(int i) {
		boolean guard = client.reentryGuard;
		try {
			urlCalls++;
			String subdomain = "www";
			select: {
				if (da.serverMode == UiRoot.wtrcCode) {
					subdomain = "www-wtrc";
					if (!guard)
						break select;
				}

				if (da.serverMode == PacketSender.lastTag) {
					subdomain = "www-wtqa";
					if (!guard)
						break select;
				}

				if (Packet.headerSpec == da.serverMode)
					subdomain = "www-wtwip";
			}

			String trail = "";
			// An i of 44 or less returns null after the subdomain choice has already run.
			if (i <= 44)
				return null;

			if (Bitmap.pendingName != null)
				trail = new StringBuffer("/p=").append(Bitmap.pendingName).toString();

			return new StringBuffer("http://").append(subdomain).append(".").append(Camera.host.domain).append(".com/l=").append(LaunchOptions.language)
					.append("/a=").append(re.affiliateId).append(trail).append("/").toString();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, new StringBuffer("rca.I(").append(i).append(')').toString());
		}
	}

	/**
	 * Holds the model, sequence and playback state every instance method reads; null after
	 * resetModel with i of 88 or less.
	 */
	MidiPlayer chat;
	private Collider root;
	private boolean chatEnabled;
	static int charCalls = 0;
	static int disposeCalls = 0;
	static int attachCount = 0;
	static TaskQueue options = new TaskQueue();
	static Color[] palette = new Color[] {
			new Color(9179409), new Color(16777215) };
	static int updateCalls = 0;
	static int indexCalls = 0;
	static int renderCalls = 0;
	static int widthCalls = 0;
	static int hitCalls = 0;
	/**
	 * Shared by all instances; unregister, hitTest and resetAll can set it to null.
	 */
	static DefaultBuffer limiter = new DefaultBuffer(50, -1);
	static int clearCalls = 0;
	static int enabledCalls = 0;
	static int entryCalls = 0;
	static int totalCalls = 0;
	static {
		new AsyncLoader("Chat disabled", "Deaktiviert", "Messagerie désactivée", "Bate-papo desativado");
	}

	static int rootCalls = 0;
	static int offsetCalls = 0;
	static int urlCalls = 0;

	/**
	 * Returns null when the track fails to load, otherwise the acquired RenderResult, itself null
	 * whenever chatEnabled is false; its first blocker is passed to renderModel or prepare.
	 */
	final RenderResult render(boolean z, Toolkit renderContext) {
		final boolean ensureLoaded = client.reentryGuard;
		try {
			RenderResult result = null;

			renderCalls++;
			final ModelHandle model = this.chat.loadTrack(this.localX, 2048, z, renderContext, this.localZ, 0, false);
			if (model == null)
				return null;

			final Camera camera = renderContext.getCurrentCamera();
			camera.setPosition(localX + baseX, offsetY, baseZ + localZ);

			if (chatEnabled)
				result = RenderFactory.acquireVertexBuffer(1, 1);

			// With an animation sequence the model is drawn against the sequence's model and the
			// guard also prepares it; without one it is only prepared.
			if (this.chat.sequence != null) {
				renderContext.renderModel(model, this.chat.sequence.getModel(), camera, result != null ? result.blockers[0] : null, 0);
				if (ensureLoaded)
					model.prepare(camera, result != null ? result.blockers[0] : null, 0);
			} else
				model.prepare(camera, result != null ? result.blockers[0] : null, 0);

			// root is made once from the first loaded model; each later render stores the model
			// with that existing root in Cache2.
			if (this.root == null) {
				this.root = SpriteFactory.createModelInfo(offsetY, model, this.localX, localZ, true);
				if (ensureLoaded)
					Cache2.store(model, localZ, 0, this.root, localX, offsetY);
			} else
				Cache2.store(model, localZ, 0, this.root, localX, offsetY);
			// Same shift-by-7 frame coordinates as update, but playTrack receives true here.
			int frameX = localX >> -1920183865;
			int frameZ = localZ >> 54425703;
			this.chat.playTrack(frameX, frameZ, model, renderContext, frameZ, true, frameX, (byte) -48);
			return result;

		} catch (final RuntimeException e) {
			throw ErrorWrapper.wrapException(e,
					new StringBuffer("rca.S(").append(z).append(',').append(
							(renderContext != null) ? "{...}" : "null").append(')').toString());
		}
	}
}
