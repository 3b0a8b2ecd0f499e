/**
 * Produces inverted light values from this node's first input. buildLightRow fills a
 * single-channel row with 4096 minus each input entry, and buildLightTables does the same for
 * three channels. Each recomputes only when its backing table reports dirty; otherwise it returns
 * the stored row as it was. The static helpers share call counters and one lightBuffer cache,
 * which several paths set to null. buildImageTags turns icon ids into image tags, and hashTile
 * hashes two coordinates.
 */
final class LightingModel extends BaseNode {
	public LightingModel() {
		super(1, false);
	}

	final int[] buildLightRow(int row, int check) {
		try {
			++LightingModel.shadeCount;
			int[] output = tables.getRow(row, check - 24728);
			if (check != 0) {
				LightingModel.lightBuffer = null;
			}

			if (tables.dirty) {
				int[] input = getMonoInput(0, row, check ^ 2);

				// Both arrays must hold at least SizeState.rowSize entries.
				for (int i = 0; i < SizeState.rowSize; ++i) {
					// Inverts around 4096, so an input of 1024 becomes 3072 and an input of 4096
					// becomes 0.
					output[i] = 4096 - input[i];
				}
			}

			return output;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "gt.A(" + row + ',' + check + ')');
		}
	}

	final int[][] buildLightTables(int plane, boolean clear) {
		try {
			++LightingModel.tableCount;
			int[][] copy = colorTables.getRows((byte) 43, plane);
			if (clear) {
				LightingModel.lightBuffer = null;
			}

			if (colorTables.dirty) {
				int[][] base = getColorInput(0, plane, 5);
				int[] baseR = base[0];
				int[] baseG = base[1];
				int[] baseB = base[2];
				int[] outR = copy[0];
				int[] outG = copy[1];
				int[] outB = copy[2];

				for (int i = 0; i < SizeState.rowSize; ++i) {
					// Each channel is inverted on its own: a base of (1000, 2000, 4096) yields
					// (3096, 2096, 0).
					outR[i] = 4096 + -baseR[i];
					outG[i] = 4096 + -baseG[i];
					outB[i] = 4096 + -baseB[i];
				}
			}

			return copy;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "gt.J(" + plane + ',' + clear + ')');
		}
	}

	final void readFlag(PacketBuffer packet, int op, int param) {
		try {
			if (op != -5062) {
				buildImageTags(true, (int[]) null);
			}

			if (param == 0) {
				// One unsigned byte is read only when param is 0, and visible becomes true only
				// for the value 1, so 0, 2 or 255 all leave it false. Other params read nothing
				// from the packet.
				visible = packet.readUnsignedByte((byte) 29) == 1;
			}

			++LightingModel.blendCount;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "gt.C(" + (null != packet ? "{...}" : "null") + ',' + op + ',' + param + ')');
		}
	}

	public static void reset(int check) {
		try {
			LightingModel.lightBuffer = null;
			// Any check other than 10352 also overwrites minShade, which otherwise keeps its
			// initial 32767.
			if (check != 10352) {
				minShade = -71;
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "gt.D(" + check + ')');
		}
	}

	static int messageCount;
	static int tableCount;
	static int blendCount;
	static short minShade = 32767;
	static int hashCount;
	static int ticks;
	static int shadeCount;
	static BoundedCache lightBuffer;
	/**
	 * Turns icon ids into " <img=n>" tags and stores each sprite in pendingItems, starting at
	 * LabelSet.baseIndex. Sprites are loaded and cached on first use. An id with spriteId -1 or
	 * no loadable sprite adds no tag and takes no slot. Two found sprites from base 5 give "
	 * <img=5> <img=6>"; an empty array gives "".
	 */
	static final String buildImageTags(boolean check, int[] ids) {
		try {
			++LightingModel.messageCount;
			StringBuffer text = new StringBuffer();

			int slot = LabelSet.baseIndex;
			if (!check) {
				// The hash result is discarded; with check false, the lasting effect of this call
				// is that lightBuffer becomes null.
				hashTile(41, false, 109);
			}

			for (int i = 0; i < ids.length; ++i) {
				IconDefinition icon = DefinitionLoaders.iconLoader.get(ids[i], 115);
				if (icon.spriteId != -1) {
					Attachment sprite = (Attachment) ServerTable.spriteCache.get((long) icon.spriteId, (byte) 36);
					if (sprite == null) {
						TextureData data = TextureData.loadSprite(Login.spriteIndex, icon.spriteId, 0);
						if (data != null) {
							sprite = PaletteData.spriteFactory.create(data, true);
							ServerTable.spriteCache.put(sprite, icon.spriteId, -90);
						}
					}

					if (sprite != null) {
						AsyncStreamWriter.pendingItems[slot] = sprite;
						text.append(" <img=").append(slot).append(">");
						++slot;
					}
				}
			}

			return text.toString();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "gt.B(" + check + ',' + (null != ids ? "{...}" : "null") + ')');
		}
	}

	// Integer noise hash of the coordinates, reduced to 0..255
	static final int hashTile(int x, boolean check, int z) {
		try {
			if (!check) {
				lightBuffer = null;
			}

			++hashCount;
			// Combines the coordinates as x * 57 + z, so x 1 and z 2 give 59.
			int hash = x * 57 - -z;
			// Java uses only the low five bits of an int shift distance, so this shifts left by
			// 13.
			hash ^= hash << 102791117;
			// The 0x7fffffff mask clears the sign bit before the shift, and the outer mask keeps
			// only bits 19 to 26.
			return (0x7f82cb3 & (0x7fffffff & 1376312589 + (789221 + hash * (hash * 15731)) * hash)) >> 19;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "gt.E(" + x + ',' + check + ',' + z + ')');
		}
	}

	static {
		lastIndex = 0;
		// Built once here; reset and the clearing branches set it to null, and no method in this
		// class rebuilds it.
		lightBuffer = new BoundedCache(101, -1);
	}

	static int lastIndex;
}
