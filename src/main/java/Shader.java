/*
 * Gathers unrelated static helpers around an OutputStream whose write throws IOException on every
 * call. getVisibleModes filters and deduplicates the device's display modes once, caches them in
 * ModelLoader.frames and returns that array on later calls. configure copies its arguments into
 * other classes' statics, doing the full set only for guard -98. loadFrameState fills a
 * CoreFontLoader with id, type and rotation of the scene entry on one of four layers. reset and
 * the guard checks clear lastPacketType, and classForName turns a missing class into
 * NoClassDefFoundError.
 */
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.TimeZone;

final class Shader extends OutputStream {

	static int	frameCalls;
	static int	flagCalls;
	static int	visibleModesCalls;

	/**
	 * Modes are computed only while ModelLoader.frames is null; after that the same cached array
	 * is returned, so changes in Ads.device are not picked up.
	 */
	static final Preloader[]	getVisibleModes(int flags) {
		boolean flag = client.reentryGuard;
		try {
			if (flags != 1)
				lastPacketType = null;
			if (ModelLoader.frames == null) {
				Preloader[] arr = SpriteLoader.getModes(Ads.device, (byte) 105);
				Preloader[] res = new Preloader[arr.length];
				int idx = 0;
				int i = 0;
				boolean check = !flag;
				while (true) {
					if (check) {
						if (i >= arr.length)
							break;
						check = false;
					} else {
						// Besides the size and depth test, modes above 1024x768 pass only when
						// SystemInfo.maxMemory is at least 96 or ModelOptions.level is nonzero.
						Preloader mode = arr[i];
						// keeps modes of at least 800x600 and skips low colour depths
						if ((mode.bitDepth <= 0 || mode.bitDepth >= 24) && mode.width >= 800
								&& (mode.height >= 600 || flag)
								&& (SystemInfo.maxMemory >= 96 || ModelOptions.level != 0
										|| mode.width <= 1024 && (mode.height <= 768 || flag))) {
							// one entry per resolution, the one with the highest depth
							int j = 0;
							// Scans the modes kept so far: a same-size entry with equal or higher
							// depth drops this mode, a lower one is replaced in place, and no
							// match appends it; for example 1024x768 at 24 then at 32 leaves one
							// entry at 32.
							boolean checkSeen = !flag;
							while (true) {
								if (checkSeen) {
									if (j >= idx) {
										res[idx++] = mode;
										break;
									}
									checkSeen = false;
								} else {
									Preloader seen = res[j];
									if (mode.width == seen.width && seen.height == mode.height) {
										if (seen.bitDepth >= mode.bitDepth)
											break;
										res[j] = mode;
										if (!flag)
											break;
									}
									j++;
									checkSeen = true;
								}
							}
						}
						i++;
						check = true;
					}
				}
				ModelLoader.frames = new Preloader[idx];
				// Trims the working array to the idx entries actually kept.
				ArrayUtil.copy(res, 0, ModelLoader.frames, 0, idx);
				// Each mode's pixel count, width*height, is the key TerrainGrid.sortObjects orders
				// the frames by.
				int[] arr2 = new int[ModelLoader.frames.length];
				int j = 0;
				check = !flag;
				while (true) {
					if (check) {
						if (j >= ModelLoader.frames.length)
							break;
						check = false;
					} else {
						Preloader entry = ModelLoader.frames[j];
						arr2[j] = entry.width * entry.height;
						j++;
						check = true;
					}
				}
				TerrainGrid.sortObjects(arr2, ModelLoader.frames, (byte) -55);
			}
			visibleModesCalls++;
			return ModelLoader.frames;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
							"eba.B(" + flags + ')');
		}
	}

	/**
	 * Created in GMT when the class loads; reset sets it to null.
	 */
	static Calendar	gmtCalendar	= Calendar
												.getInstance(TimeZone
																.getTimeZone("GMT"));
	static int				writeCalls;

	/**
	 * The counter is incremented before the throw, so it counts failed writes too.
	 */
	public final void write(int i) throws IOException {
		try {
			writeCalls++;
			throw new IOException();
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "eba.write(" + i + ')');
		}
	}

	static int	configureCalls;

	/**
	 * The first five assignments happen for any guard; the rest need guard -98. lastState is the
	 * shared total divided by divisor, raised to at least 1: a total of 10 with divisor 4 gives 2,
	 * and a total of 3 gives 0, raised to 1. A divisor of 0 throws ArithmeticException, which is
	 * wrapped.
	 */
	static final void configure(int value, byte guard, boolean enabled, int divisor, int pending,
									int grav, PacketType packet) {
		try {
			PathRouter.pendingCount = pending;
			ModelSlots.mode = 1;
			UpdateMaskDecoder.packetType = packet;
			configureCalls++;
			TextureMipmapper.frameCount = value;
			if (guard != -98)
				return;
			NodeCache.enabled = enabled;
			ClipState.gravity = grav;
			GlTexture.lastState = RegionDrawer.sharedState.getTotal(75) / divisor;
			if (GlTexture.lastState < 1) {
				GlTexture.lastState = 1;
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "eba.D(" + value
							+ ',' + guard + ',' + enabled + ',' + divisor + ',' + pending + ',' + grav
							+ ',' + (packet != null ? "{...}" : "null") + ')');
		}
	}

	static int	checkCalls;

	static final boolean checkFlags(int flags1, int flags2, int flags3) {
		try {
			checkCalls++;
			if (flags2 != 262144)
				loadFrameState((byte) -24, (CoreFontLoader) null);
			// The first | is not short-circuit, so LoginScene.hasFlag runs even when bit 0x40000
			// is set; testMask runs only when both of those are false.
			if ((flags3 & 0x40000) != 0
							| LoginScene.hasFlag(false, flags3, flags1)
							|| SpriteRenderer.testMask((byte) -25, flags3,
														flags1)) {
				return true;
			}
			return false;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "eba.A(" + flags1
							+ ',' + flags2 + ',' + flags3 + ')');
		}
	}

	/**
	 * With flag set, configure gets guard -19, so only its unconditional assignments take effect.
	 */
	public static void reset(boolean flag) {
		try {
			gmtCalendar = null;
			if (flag)
				configure(-111, (byte) -19, true, 121, 121, -105, null);
			lastPacketType = null;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "eba.C(" + flag
							+ ')');
		}
	}

	static Class classForName(String string) {
		try {
			return Class.forName(string);
		} catch (ClassNotFoundException classnotfoundexception) {
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}

	/**
	 * Returns without touching state while TileGrid.current is null; otherwise layers 0 to 3 each
	 * use a different lookup, and no entry or another layer value gives id -1, type 0 and rotation
	 * 0.
	 */
	static final void loadFrameState(byte check, CoreFontLoader state) {
		try {
			frameCalls++;
			if (check != 1)
				lastPacketType = null;
			if (TileGrid.current == null)
				return;
			Renderable entry = null;
			if (state.layer == 0)
				entry = (Renderable) SmoothNoise.getTile(
																state.plane, state.x,
																state.y);
			if (~state.layer == -2)
				entry = (Renderable) GroundLookup.lookup(state.plane,
																	state.x,
																	state.y);
			// The Class for "Renderable" is resolved once and kept in cachedWfClass for later
			// calls.
			if (state.layer == 2)
				entry = (Renderable) RenderableLookup
																.lookup(
																	state.plane,
																	state.x,
																	state.y,
																	cachedWfClass != null ? cachedWfClass
																			: (cachedWfClass = classForName("Renderable")));
			if (~state.layer == -4)
				entry = (Renderable) SceneEntryLookup
																	.lookup(
																			state.plane,
																			state.x,
																			state.y);
			if (entry != null) {
				state.id = entry.getId(false);
				state.type = entry.getType(true);
				state.rotation = entry.getRotation(check ^ 0x5e83);
			} else {
				state.id = -1;
				state.type = 0;
				state.rotation = 0;
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "eba.E(" + check
							+ ',' + (state != null ? "{...}" : "null") + ')');
		}
	}

	static Class	cachedWfClass;

	static PacketType	lastPacketType;
    static PacketType lastAn;

    static void loadFrameState(byte arg0, ReferenceEntry arg1) {
        // No caller shows more.
    }

    static void loadFrameState(byte arg0, GlyphEntry arg1) {
        // No caller shows more.
    }

    static void start(int arg0, byte arg1, boolean arg2, int arg3, int arg4, int arg5, int arg6) {
        // No caller shows more.
    }
}
