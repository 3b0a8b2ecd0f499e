/**
 * Fills triangles into a one-byte-per-pixel buffer. It also holds static helpers that walk entity
 * trees, queue script packets, look up map tiles and reset client state. The buffer is sized once
 * by a constructor. setViewport then sets stride, the step added to a row offset per scanline,
 * which drawTriangle needs to turn a y value into an index into pixels. Most methods bump their
 * own static counter and rethrow any RuntimeException through ErrorWrapper with their arguments,
 * and several take a check argument whose wrong value drives the call into a failing path.
 */
final class SoftwareRasterizer extends ModelRequest {
	static Login rcLogin = new Login("RC", 1);
	/**
	 * Each of these static counters is incremented once per call of the method it belongs to.
	 */
	static int measureCount;
	static int boundsCount;
	static int triangleCount;
	/**
	 * Row step for pixels: drawTriangle multiplies the first visible y by it to get a row start
	 * and adds it once per scanline, and setViewport sets it to right minus left.
	 */
	int stride;
	static int clearCount;
	/**
	 * One byte per pixel, width times height long, allocated by either constructor and shared by
	 * clearBuffer, drawTriangle and isInBounds.
	 */
	byte[] pixels;
	int clipBottom;
	static int setupCount;
	static int drawCount;
	static int viewportCount;
	int originX;
	static int spanCount;
	int viewWidth;
	static float brightness;
	static int[] lookupTable = new int[] { 0, 4, 3, 3, 1, 1, 3, 5, 1, 5, 3, 6, 4 };
	static int checkCount;

	/**
	 * Walks entities from index start. A version-0 entity has its children walked first, with the
	 * same phase, and then its model entries dispatched. Phase 0 then queues the entity's
	 * variables and phase 1 its secondary variables, so a child's packets are queued ahead of its
	 * parent's.
	 */
	static final void renderComponents(int start, int phase, Entity[] entities) {
		boolean reentryGuard = client.reentryGuard;
		try {
			spanCount++;
			// The complements reverse the comparison, so this is simply index < entities.length; a
			// null array fails here and is wrapped.
			for (int index = start; ~index > ~entities.length; index++) {
				Entity entity = entities[index];
				if (entity != null) {
					if (entity.versionFlags == 0) {
						if (entity.children != null)
							renderComponents(0, phase, entity.children);
						// The lookup key uses start, not 0, so only a top-level call with a
						// nonzero start looks models up under that start value.
						ModelDef modelDef = (ModelDef) ImageInfo.table.get(start, entity.uid);
						if (modelDef != null)
							ActiveFrame.dispatch(phase, modelDef.entries, false);
					}
					if (phase == 0 && entity.variables != null) {
						Packet packet = new Packet();
						packet.target = entity;
						packet.items = entity.variables;
						Queue.enqueue(packet);
					}
					if (phase == 1 && entity.secondaryVariables != null) {
						// When reentryGuard is set, a mismatch with the parent's slot alone does
						// not skip the entity; a missing parent or an index out of range still
						// does.
						if (entity.scriptIndex >= 0) {
							Entity parent = NodeLookup.find(entity.uid, 0);
							// skip entries that are no longer attached to their parent
							if (parent == null || parent.children == null
									|| entity.scriptIndex >= parent.children.length
									|| entity != parent.children[entity.scriptIndex] && !reentryGuard)
								continue;
						}
						Packet packet = new Packet();
						packet.items = entity.secondaryVariables;
						packet.target = entity;
						Queue.enqueue(packet);
					}
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					("iba.G(" + start + ',' + phase + ',' + (entities != null ? "{...}" : "null") + ')'));
		}
	}

	/**
	 * Zeroes every byte of pixels, eight per pass and then the remainder one at a time.
	 */
	final void clearBuffer(boolean keepStride) {
		boolean reentryGuard = client.reentryGuard;
		try {
			clearCount++;
			int i = -1;
			// Runs while i < length - 8, so i + 8 never passes the last index; for length 10 the
			// first pass fills 0 to 7 and the tail loop fills 8 and 9.
			for (; ~(pixels.length - 8) < ~i;) {
				pixels[++i] = (byte) 0;
				pixels[++i] = (byte) 0;
				pixels[++i] = (byte) 0;
				pixels[++i] = (byte) 0;
				pixels[++i] = (byte) 0;
				pixels[++i] = (byte) 0;
				pixels[++i] = (byte) 0;
				pixels[++i] = (byte) 0;
			}
			while (~(pixels.length - 1) < ~i)
				pixels[++i] = (byte) 0;
			if (!keepStride) {
				stride = -103;
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "iba.A(" + keepStride + ')');
		}
	}

	/**
	 * Fills a triangle in 16.16 fixed point. The vertices are (x0,y0), (x1,y1) and (x2,y2), taken
	 * in this odd parameter order. Each branch picks the top, middle and bottom vertex, clips rows
	 * above y 0 and then fills rows top to middle and middle to bottom, one span per row.
	 */
	final void drawTriangle(int check, int y0, int x1, int y1, int x0, int x2, int y2) {
		boolean reentryGuard = client.reentryGuard;
		try {
			triangleCount++;
			// edge slopes in 16.16 fixed point
			int dx01 = 0;
			// Any other check value calls measureText with null text, which throws and is wrapped
			// here.
			if (check != 1685686832)
				measureText(-13, null);
			if (y0 != y1)
				dx01 = (((x0 - x1) * (1 << 1658652016)) / (y0 - y1));
			int dx02 = 0;
			if (y2 != y0)
				dx02 = (((x2 - x0) * (1 << 164091312)) / (y2 - y0));
			int dx12 = 0;
			if (y2 != y1)
				dx12 = (((x1 - x2) * (1 << 533824464)) / (y1 - y2));
			// Vertex 1 is on top; y2 <= y0 then makes vertex 2 the middle and vertex 0 the bottom,
			// otherwise vertex 0 is the middle.
			if (y1 <= y0 && ~y2 <= ~y1) {
				if (y2 <= y0) {
					// Both edges leaving the top vertex start at its x; x0 is reused to carry the
					// edge from 1 to 2.
					x0 = x1 <<= -832645968;
					x2 <<= -681866288;
					// A top above the screen moves both edge x values down by -y rows of slope, so
					// rows from 0 on stay correct.
					if (y1 < 0) {
						x0 -= y1 * dx12;
						x1 -= y1 * dx01;
						y1 = 0;
					}
					if (~y2 > -1) {
						x2 -= y2 * dx02;
						y2 = 0;
					}
					// Picks which edge is left; on a flat top the top-to-middle slope is 0, so the
					// two long edges are compared instead.
					if (~y1 != ~y2 && dx12 < dx01 || ~y2 == ~y1 && dx02 > dx01) {
						y0 -= y2;
						y2 -= y1;
						y1 *= stride;
						while (--y2 >= 0) {
							SpanFiller.fillFlags(y1, pixels, 0, x0 >> -786242512, (byte) -76, x1 >> -731434288);
							x0 += dx12;
							x1 += dx01;
							y1 += stride;
						}
						while (--y0 >= 0) {
							SpanFiller.fillFlags(y1, pixels, 0, x2 >> 1016249968, (byte) -42, x1 >> 2121945744);
							y1 += stride;
							x2 += dx02;
							x1 += dx01;
						}
						return;
					}
					// Example with (x1,y1)=(10,0), (x2,y2)=(14,4), (x0,y0)=(2,8): dx01 is -1, dx12
					// is +1 and dx02 is -3 pixels per row, so four rows span from 10..10 out to
					// 7..13 and then four rows run from 6..14 inward.
					y0 -= y2;
					y2 -= y1;
					y1 *= stride;
					while (--y2 >= 0) {
						SpanFiller.fillFlags(y1, pixels, 0, x1 >> -1093282704, (byte) -109, x0 >> 1636930928);
						x1 += dx01;
						y1 += stride;
						x0 += dx12;
					}
					while (--y0 >= 0) {
						SpanFiller.fillFlags(y1, pixels, 0, x1 >> -1337906192, (byte) -57, x2 >> 412766448);
						x2 += dx02;
						x1 += dx01;
						y1 += stride;
					}
					return;
				}
				x2 = x1 <<= 468413040;
				x0 <<= 1930137872;
				if (~y1 > -1) {
					x2 -= dx12 * y1;
					x1 -= y1 * dx01;
					y1 = 0;
				}
				if (y0 < 0) {
					x0 -= dx02 * y0;
					y0 = 0;
				}
				if (y0 != y1 && dx01 > dx12 || y0 == y1 && dx02 < dx12) {
					y2 -= y0;
					y0 -= y1;
					y1 = stride * y1;
					while (--y0 >= 0) {
						SpanFiller.fillFlags(y1, pixels, 0, x2 >> -366975120, (byte) -86, x1 >> 1909819472);
						x1 += dx01;
						y1 += stride;
						x2 += dx12;
					}
					while (--y2 >= 0) {
						SpanFiller.fillFlags(y1, pixels, 0, x2 >> 478688368, (byte) -91, x0 >> -36813840);
						x2 += dx12;
						y1 += stride;
						x0 += dx02;
					}
					return;
				}
				y2 -= y0;
				y0 -= y1;
				y1 *= stride;
				while (--y0 >= 0) {
					SpanFiller.fillFlags(y1, pixels, 0, x1 >> -1066209296, (byte) -125, x2 >> 1685686832);
					x2 += dx12;
					y1 += stride;
					x1 += dx01;
				}
				while (--y2 >= 0) {
					SpanFiller.fillFlags(y1, pixels, 0, x0 >> -1614819408, (byte) -85, x2 >> 1208496144);
					x2 += dx12;
					x0 += dx02;
					y1 += stride;
				}
				return;
			}
			// Vertex 2 is on top here; y1 < y0 makes vertex 1 the middle, otherwise vertex 0 is
			// the middle and vertex 1 the bottom.
			if (y2 < y0) {
				if (y1 < y0) {
					x0 = x2 <<= -1312484912;
					x1 <<= 927440176;
					if (~y2 > -1) {
						x0 -= dx02 * y2;
						x2 -= dx12 * y2;
						y2 = 0;
					}
					if (y1 < 0) {
						x1 -= y1 * dx01;
						y1 = 0;
					}
					if (~dx12 >= ~dx02) {
						y0 -= y1;
						y1 -= y2;
						y2 *= stride;
						while (--y1 >= 0) {
							SpanFiller.fillFlags(y2, pixels, 0, x2 >> -771754192, (byte) -36, x0 >> -1599274544);
							y2 += stride;
							x0 += dx02;
							x2 += dx12;
						}
						while (--y0 >= 0) {
							SpanFiller.fillFlags(y2, pixels, 0, x1 >> -102472496, (byte) -38, x0 >> 1467950960);
							x0 += dx02;
							y2 += stride;
							x1 += dx01;
						}
						return;
					}
					y0 -= y1;
					y1 -= y2;
					y2 = stride * y2;
					while (--y1 >= 0) {
						SpanFiller.fillFlags(y2, pixels, 0, x0 >> 350769520, (byte) -119, x2 >> -1190604496);
						x2 += dx12;
						y2 += stride;
						x0 += dx02;
					}
					while (--y0 >= 0) {
						SpanFiller.fillFlags(y2, pixels, 0, x0 >> 381796528, (byte) -56, x1 >> 939967568);
						x0 += dx02;
						x1 += dx01;
						y2 += stride;
					}
					return;
				}
				x1 = x2 <<= -2030769808;
				x0 <<= -195263760;
				if (~y2 > -1) {
					x2 -= dx12 * y2;
					x1 -= dx02 * y2;
					y2 = 0;
				}
				if (~y0 > -1) {
					x0 -= dx01 * y0;
					y0 = 0;
				}
				if (dx02 < dx12) {
					y1 -= y0;
					y0 -= y2;
					y2 *= stride;
					while (--y0 >= 0) {
						SpanFiller.fillFlags(y2, pixels, 0, x1 >> -1542331376, (byte) -31, x2 >> -671607440);
						x1 += dx02;
						x2 += dx12;
						y2 += stride;
					}
					while (--y1 >= 0) {
						SpanFiller.fillFlags(y2, pixels, 0, x0 >> 292379056, (byte) -109, x2 >> -1325081712);
						x2 += dx12;
						x0 += dx01;
						y2 += stride;
					}
					return;
				}
				y1 -= y0;
				y0 -= y2;
				y2 *= stride;
				while (--y0 >= 0) {
					SpanFiller.fillFlags(y2, pixels, 0, x2 >> 1903893968, (byte) -43, x1 >> 1941888688);
					x2 += dx12;
					x1 += dx02;
					y2 += stride;
				}
				while (--y1 >= 0) {
					SpanFiller.fillFlags(y2, pixels, 0, x2 >> 1259360432, (byte) -103, x0 >> 1162592016);
					y2 += stride;
					x0 += dx01;
					x2 += dx12;
				}
				return;
			}
			// Vertex 0 is on top with y2 below y1, so vertex 2 is the middle and vertex 1 the
			// bottom.
			if (~y2 > ~y1) {
				x1 = x0 <<= 1649125008;
				x2 <<= 884304016;
				if (y0 < 0) {
					x0 -= y0 * dx02;
					x1 -= y0 * dx01;
					y0 = 0;
				}
				if (~y2 > -1) {
					x2 -= y2 * dx12;
					y2 = 0;
				}
				if (~y0 != ~y2 && ~dx01 > ~dx02 || y0 == y2 && dx12 < dx01) {
					y1 -= y2;
					y2 -= y0;
					y0 = stride * y0;
					while (--y2 >= 0) {
						SpanFiller.fillFlags(y0, pixels, 0, x1 >> 369882896, (byte) -89, x0 >> -559248304);
						x1 += dx01;
						x0 += dx02;
						y0 += stride;
					}
					while (--y1 >= 0) {
						SpanFiller.fillFlags(y0, pixels, 0, x1 >> -1879628688, (byte) -69, x2 >> -1156739504);
						x1 += dx01;
						y0 += stride;
						x2 += dx12;
					}
					return;
				}
				y1 -= y2;
				y2 -= y0;
				y0 = stride * y0;
				while (--y2 >= 0) {
					SpanFiller.fillFlags(y0, pixels, 0, x0 >> -1004567504, (byte) -37, x1 >> 1855147344);
					y0 += stride;
					x1 += dx01;
					x0 += dx02;
				}
				while (--y1 >= 0) {
					SpanFiller.fillFlags(y0, pixels, 0, x2 >> -724484240, (byte) -89, x1 >> -306784624);
					y0 += stride;
					x2 += dx12;
					x1 += dx01;
				}
				return;
			}
			// Remaining case: vertex 0 on top, vertex 1 middle, vertex 2 bottom.
			x2 = x0 <<= 1942198128;
			if (~y0 > -1) {
				x2 -= dx01 * y0;
				x0 -= y0 * dx02;
				y0 = 0;
			}
			x1 <<= 1893129104;
			if (y1 < 0) {
				x1 -= y1 * dx12;
				y1 = 0;
			}
			if (~dx01 > ~dx02) {
				y2 -= y1;
				y1 -= y0;
				y0 *= stride;
				while (--y1 >= 0) {
					SpanFiller.fillFlags(y0, pixels, 0, x2 >> 1437928240, (byte) -91, x0 >> -1944732208);
					y0 += stride;
					x0 += dx02;
					x2 += dx01;
				}
				while (--y2 >= 0) {
					SpanFiller.fillFlags(y0, pixels, 0, x1 >> 1049623472, (byte) -82, x0 >> -1076305968);
					x0 += dx02;
					y0 += stride;
					x1 += dx12;
				}
				return;
			}
			y2 -= y1;
			y1 -= y0;
			y0 *= stride;
			while (--y1 >= 0) {
				SpanFiller.fillFlags(y0, pixels, 0, x0 >> -724920144, (byte) -51, x2 >> -924277968);
				x0 += dx02;
				x2 += dx01;
				y0 += stride;
			}
			while (--y2 >= 0) {
				SpanFiller.fillFlags(y0, pixels, 0, x0 >> -1140426000, (byte) -114, x1 >> 15960848);
				x0 += dx02;
				x1 += dx12;
				y0 += stride;
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					("iba.B(" + check + ',' + y0 + ',' + x1 + ',' + y1 + ',' + x0 + ',' + x2 + ','
							+ y2 + ')'));
		}
	}

	/**
	 * Sets viewWidth to upper - lower, clipBottom to lower, originX to left and stride to right -
	 * left; a check of -63 or above reaches getTile with plane -26 and fails.
	 */
	final void setViewport(int left, int check, int upper, int lower, int right) {
		try {
			if (check >= -63)
				getTile(-26, 118, -58);
			viewportCount++;
			viewWidth = upper - lower;
			clipBottom = lower;
			originX = left;
			stride = -left + right;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					("iba.E(" + left + ',' + check + ',' + upper + ',' + lower + ',' + right + ')'));
		}
	}

	/**
	 * Reports whether bit 0x800 of flags is set; a check below 68 first walks a null entity array,
	 * which throws.
	 */
	final static boolean testFlag(int id, int flags, int check) {
		try {
			checkCount++;
			if (check < 68)
				renderComponents(-125, -92, null);
			return (flags & 0x800) != 0;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					("iba.H(" + id + ',' + flags + ',' + check + ')'));
		}
	}

	static final int measureText(int check, String text) {
		try {
			measureCount++;
			// The divisor is zero when check is between 31 and 107, which throws; otherwise the
			// result is the text length plus one, and null text throws.
			int divisor = -65 / ((69 - check) / 39);
			return 1 + text.length();
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					("iba.J(" + check + ',' + (text != null ? "{...}" : "null") + ')'));
		}
	}

	/**
	 * Loads a missing tile unless the ground-plane tile at x,y has a bridge and plane is at least
	 * MapState.initCount - 1; the result can still be null.
	 */
	final static Tile getTile(int plane, int x, int y) {
		if (TileGrid.tiles[plane][x][y] == null) {
			boolean baseLinked = (TileGrid.tiles[0][x][y] != null && TileGrid.tiles[0][x][y].bridge != null)
					? true : false;
			if (!baseLinked || ~plane > ~(MapState.initCount - 1))
				Ads.loadTile(plane, x, y);
		}
		return TileGrid.tiles[plane][x][y];
	}

	/**
	 * True only when check is -1 and pixels holds at least width * height bytes.
	 */
	final boolean isInBounds(int width, int check, int height) {
		try {
			boundsCount++;
			if (check != -1)
				return false;
			if (~pixels.length > ~(width * height))
				return false;
			return true;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					("iba.I(" + width + ',' + check + ',' + height + ')'));
		}
	}

	/**
	 * Drops lookupTable and rcLogin whatever check is.
	 */
	public static void releaseResources(int check) {
		try {
			if (check != 0)
				rcLogin = null;
			lookupTable = null;
			rcLogin = null;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "iba.D(" + check + ')');
		}
	}

	/**
	 * Resets display, preferences, sprites, fonts, caches, menus, sound and input in that order,
	 * then acts on the pending session: 2 goes to state 3, 6 to state 7, 9 to state 10 and 1 loads
	 * the backdrop.
	 */
	final static void resetState(int check, int option) {
		try {
			LoadStage.enter(2);
			setupCount++;
			DisplayState.resetDisplay(check - 1);
			// Any check other than 7 also sets brightness.
			if (check != 7)
				brightness = 0.5476198F;
			Preferences.apply(true, (byte) -125, option);
			SpriteLoader.load(rw.spriteArchive, td.fontArchive, jv.toolkit, (byte) -91);
			FontLoader.load(0, jv.toolkit, rw.spriteArchive);
			CacheManager.resetArrays(-16956);
			MenuState.reset(check - 112, Settings.mode);
			SoundState.reset(-101);
			InputState.reset((byte) -119);
			if (ConnectionCounter.pendingSession == 2)
				GameState.setState(3, -83);
			else if (ConnectionCounter.pendingSession == 6)
				GameState.setState(7, 79);
			else if (~ConnectionCounter.pendingSession == -10)
				GameState.setState(10, -82);
			else if (ConnectionCounter.pendingSession == 1)
				Cache.loadBackdrop(rw.spriteArchive, (byte) -124, jv.toolkit);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, ("iba.C(" + check + ',' + option + ')'));
		}
	}

	/**
	 * A negative width * height makes the allocation throw, and the exception is wrapped.
	 */
	SoftwareRasterizer(ImageSource imageSource, int width, int height) {
		try {
			pixels = new byte[width * height];
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, ("iba.<init>(" + (imageSource != null ? "{...}" : "null")
					+ ',' + width + ',' + height + ')'));
		}
	}
    SoftwareRasterizer(Renderer renderer, int width, int height) {
        pixels = new byte[width * height];
    }
}
