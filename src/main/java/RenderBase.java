/**
 * Abstract base whose subclasses supply the `readLong`, `readSeed`, `readValue` and `setEnabled`
 * primitives; `processTick` chains `readLong` and `readValue`. Static helpers clear shared
 * references, mask ints to a byte, pick a usable selected entry from the map draw list and lazily
 * fill the 65536-entry HSL-to-RGB colour table.
 */
abstract class RenderBase {
	static WorldMapState sceneTarget;
	static int selectCount;

	abstract long readLong(byte check);

	public static void clearState(int check) {
		try {
			colorBuffer = null;
			sceneTarget = null;
			if (check == 1692859728)
				return;
			colorBuffer = null;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e,
					("ui.H(" + check + ')'));
		}
	}

	abstract long readSeed(int check);

	public RenderBase() {
	}

	final static int maskByte(int check, int value) {
		try {
			// Any check other than 255 also clears `sceneTarget` as a side effect.
			if (check != 255)
				sceneTarget = null;
			maskCount++;
			// Keeps the low 8 bits: -1 gives 255 and 300 gives 44.
			return value & 0xff;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e,
					("ui.F(" + check + ',' + value + ')'));
		}
	}

	abstract void setEnabled(boolean enabled);

	final int processTick(int check, long time) {
		try {
			processCount++;
			if (check != 32625)
				return -52;
			long tick = readLong((byte)89);
			// `~tick < -1L` means `tick > 0`, so only positive values from `readLong` are written
			// before `readValue` is read.
			if (~tick < -1L) {
				PacketType.putLong(0, tick);
			}
			return readValue(2, time);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e,
					"ui.G(" + check + ',' + time + ')');
		}
	}

	static BoundedCache colorBuffer = new BoundedCache(36, 8);
	static int idleCount;
	static int colorTableCount;
	static int maskCount;
	static int processCount;

	final static Rect getSelectedEntry(byte check) {
		try {
			selectCount++;
			// Both the draw list and the object cache must exist; otherwise there is nothing to
			// select.
			if (MapRenderer.drawList == null || ObjectCache.cache == null) {
				return null;
			}
			int guard = -1 / ((check - -14) / 47);
			ObjectCache.cache.collect((byte)-97, MapRenderer.drawList);
			Rect selected = (Rect)ObjectCache.cache.first(-107);
			if (selected == null) {
				return null;
			}
			VersionTable entry = MapRenderer.typeSource.get(-117,
					selected.typeId);
			// A missing, disabled or unusable type falls back to the first ready texture rather
			// than returning the selected entry.
			if (entry == null || !entry.enabled
					|| !entry.isUsable(MapRenderer.palette, (byte)-110)) {
				return FloorLoader.findReadyTexture((byte)-120);
			}
			return selected;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e,
					"ui.J(" + check + ')');
		}
	}

	final static void buildColorTable(byte check) {
		boolean debug = client.reentryGuard;
		try {
			colorTableCount++;
			// Built once; later calls find the table present and do nothing.
			if (TextEntry.colorTable == null) {
				TextEntry.colorTable = new int[65536];
				// In debug the table stays allocated but all zero, and because it is no longer
				// null it is never filled later.
				if (debug) {
					return;
				}
				// HSL to RGB lookup table with a slightly randomised gamma
				double gamma = (Math.random() * 0.03D - 0.015D) + 0.7D;
				int i = 0;
				if (check < 87) {
					colorBuffer = null;
				}
				// `~i > -65537` means `i < 65536`, so every entry 0..65535 is written.
				for (boolean first = true; first || ~i > -65537; first = false) {
					double hue = 0.0078125D + ((i & 0xfd67) >> -682903254) / 64.0D;
					double saturation = 0.0625D + (i >> 1040558791 & 7) / 8.0D;
					// The low 7 bits give brightness; for example 64 gives 0.5. Saturation comes
					// from a 3-bit field plus 0.0625, so it is never 0 and the test below always
					// passes.
					double brightness = (i & 127) / 128.0D;
					double r = brightness;
					double g = brightness;
					double b = brightness;
					if (saturation != 0.0D) {
						double p;
						// `p` is the upper HSL bound: L·(1+S) below half brightness, otherwise
						// L+S−L·S; `q` is the lower bound 2L−p.
						if (brightness < 0.5D) {
							p = brightness * (saturation + 1.0D);
							if (debug) {
								p = brightness + saturation - saturation
										* brightness;
							}
						} else {
							p = brightness + saturation - saturation
									* brightness;
						}

						double q = 2.0D * brightness - p;
						// Red and blue sample the hue one third ahead and behind, wrapped back
						// into [0,1).
						double test = hue + 0.3333333333333333D;
						if (test > 1.0D) {
							test--;
						}
						double test2 = hue;
						double test3 = hue - 0.3333333333333333D;
						if (test3 < 0.0D) {
							test3++;
						}

						if (test * 6.0D < 1.0D) {
							r = q + (p - q) * 6.0D * test;
						} else if (test * 2.0D < 1.0D) {
							r = p;
						} else if (test * 3.0D < 2.0D) {
							r = q + (p - q)
									* (0.6666666666666666D - test) * 6.0D;
							if (debug) {
								r = q + (p - q) * 6.0D * test;
							}
						} else {
							r = q;
						}

						if (test2 * 6.0D < 1.0D) {
							g = q + (p - q) * 6.0D * test2;
						} else if (test2 * 2.0D < 1.0D) {
							g = p;
						} else if (test2 * 3.0D < 2.0D) {
							g = q + (p - q)
									* (0.6666666666666666D - test2) * 6.0D;
							if (debug) {
								g = q;
							}
						} else {
							g = q;
						}

						if (test3 * 6.0D < 1.0D) {
							b = q + (p - q) * 6.0D * test3;
						} else if (test3 * 2.0D < 1.0D) {
							b = p;
						} else if (test3 * 3.0D < 2.0D) {
							b = q + (p - q)
									* (0.6666666666666666D - test3) * 6.0D;
							if (debug) {
								b = p;
							}
						} else {
							b = q;
						}
					}

					// Gamma is applied per channel before each is scaled by 256 and packed, with
					// blue in the low bits and green and red shifted above it.
					r = Math.pow(r, gamma);
					g = Math.pow(g, gamma);
					b = Math.pow(b, gamma);
					int rgb = (int) (b * 256.0D)
							+ (((int) (g * 256.0D) << -797022648)
							+ ((int) (256.0D * r) << 1692859728));
					TextEntry.colorTable[i++] = rgb;
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e,
					("ui.I(" + check + ')'));
		}
	}

	abstract int readValue(int mode, long time);
}
