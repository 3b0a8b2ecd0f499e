/**
 * Builds a three-row table of fixed-point surface normals from one sampled row and its two
 * neighbouring rows, wrapping indices through the shared row and column masks. scale and the
 * precision flag come from decodeFields and shape the result. Static helpers test a field against
 * a fixed set of values and search a rectangle of the tile grids for a matching cell.
 */
final class NormalMapper extends BaseNode {

	final void decodeFields(PacketBuffer buffer, int check, int opcode) {
		try {
			if (check != -5062)
				isKnownType(36, 27);
			// Opcode 0 reads an int scale. Opcode 1 turns high precision on only when the short
			// read equals 1. Other opcodes read nothing.
			if (-1 == ~opcode)
				scale = buffer.readInt((byte) 94);
			else if (1 == opcode)
				useHighPrecision = buffer.readUnsignedShort((byte) 123) == 1;
			decodeCount++;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "wa.C(" + (buffer != null ? "{...}" : "null") + ',' + check + ',' + opcode + ')');
		}
	}

	public static void resetStatics(byte delta) {
		try {
			if (delta >= -79)
				resetStatics((byte) -117);
			scratchBuffer = null;
			pool = null;
			emptyList = null;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "wa.B(" + delta + ')');
		}
	}

	static final boolean isKnownType(int field, int delta) {
		try {
			if (delta != 1)
				return false;
			lookupCount++;
			// With delta 1, true is returned only for fields 3, 25, 47, 51 and 1009.
			if (~field != -26 && field != 51 && field != 1009 && ~field != -4
					&& field != 47)
				return false;
			else
				return true;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "wa.D(" + field + ',' + delta + ')');
		}
	}

	final int[][] computeNormals(int range, boolean mapFlat) {
		try {
			normalCount++;
			int[][] normals = colorTables.createTable((byte) 127, range);
			
			// mapFlat overwrites the stored scale with 121, and the change stays for later calls.
			if (mapFlat) {
				scale = 121;
			}
			
			// When useLookup is false, the table is returned without being filled.
			if (colorTables.useLookup) {
				// Row indices wrap through the column mask, so range 0 takes its previous row at
				// -1 & columnMask.
				int[] prevRow = sampleRow(0, -1 + range & ColumnMask.columnMask, 2);
				int[] row = sampleRow(0, range, 2);
				int[] nextRow = sampleRow(0, ColumnMask.columnMask & range + 1, 2);
				
				int i;
				int[] xrow = normals[0];
				int[] yrow = normals[1];
				int[] zrow = normals[2];
				
				for (i = 0; i < SizeState.rowSize; i++) {
					// slopes from neighbouring samples, normalised by the vector length
					int x1 = scale * (nextRow[i] + -prevRow[i]);
					int x2 = (row[i - -1 & MaskState.rowMask] - row[-1 + i & MaskState.rowMask]) * scale;
					// Each slope is shifted right by 12 before squaring, since the negative counts
					// mask to 12.
					int shiftedX2 = x2 >> -1434547636;
					int shiftedX1 = x1 >> 614502284;
					// 4096 stands for 1.0. A flat spot with zero slopes gives length 4096, so y1 =
					// 16777216 / 4096 = 4096 and both slope terms are 0.
					int length = (int) (4096.0 * Math.sqrt((4096 + ((shiftedX1 * shiftedX1 >> 1366535948) + (shiftedX2 * shiftedX2 >> 699269068))) / 4096.0F));
					
					int x3 = 0, y1 = 0, y2 = 0;
					
					if (~length != -1) {
						x3 = x1 / length;
						y1 = 16777216 / length;
						y2 = x2 / length;
					}
					
					// These counts mask to a shift of 1, so each component becomes half its value
					// plus 2048. The flat case then stores 2048, 2048 and 4096 in the x, y and z
					// rows.
					if (useHighPrecision) {
						x3 >>= -105096095;
						x3 = x3 - -2048;
						y1 >>= -1363749663;
						y1 = 2048 - -y1;
						y2 >>= -875060735;
						y2 += 2048;
					}
					
					xrow[i] = y2;
					yrow[i] = x3;
					zrow[i] = y1;
				}
			}
			return normals;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "wa.J(" + range + ',' + mapFlat + ')');
		}
	}

	public NormalMapper() {
		super(1, false);
	}

	static final boolean findMatchingTile(int mode, int endTileX, int endTileY, int layer, int startTileY, int startTileX) {
		try {
			searchCount++;
			
			int y = startTileY;
			
			for (;;) {
				if (y > endTileY)
					return false;
				
				int x = startTileX;
				
				while (x <= endTileX) {
					// A cell matches when its flag equals layer and its height is at most 1. Rows
					// and columns are scanned inclusively, and a start past the end returns false.
					if (~TileFlags.flagGrid[y][x] == ~layer && ~LevelBound.heightGrid[y][x] >= -2) {
						return true;
					}
					
					x++;
				}
				
				y++;
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "wa.E(" + mode + ',' + endTileX + ',' + endTileY + ',' + layer + ',' + startTileY + ',' + startTileX + ')');
		}
	}

	private int scale = 4096;
	static int normalCount = 0;
	static ParticleQueue scratchBuffer = new ParticleQueue();
	private boolean useHighPrecision = true;
	static int decodeCount = 0;
	static NodeList emptyList = new NodeList();
	static int searchCount = 0, lookupCount = 0;
	static float xScale, yScale;
	static BoundedCache pool = new BoundedCache(78, 2);
}
