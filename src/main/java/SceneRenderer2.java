/**
 * Renders rows of an escape-time fractal in integer fixed point: each pixel's point c is
 * baseX/baseY plus row and column table offsets divided by scale, z = z*z + c is iterated until
 * the squared magnitude reaches the limit or maxIterations runs out, and a shade is derived from
 * the count. readParams sets those four fields from a PacketBuffer, and generateRow writes into
 * the row Tables.getRow returns. decodePercent decodes '+' and %XX escapes, and setFrameTime
 * derives nanoseconds per frame.
 */
final class SceneRenderer2 extends BaseNode {
	public static void clear(int i) {
		try {
			lookupTable = null;
			if (i != 32)
				lastScale = -29;
			cache = null;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					"br.D(" + i + ')');
		}
	}

	/**
	 * mode picks the field: 3 reads baseY, 0 scale, 1 maxIterations and 2 baseX; any other mode
	 * reads nothing, yet updateCount is still incremented.
	 */
	final void readParams(PacketBuffer buf, int i, int mode) {
		boolean bool = client.reentryGuard;
		try {
			if (i != -5062) {
				generateRow(-128, 106);
			}
			// with the guard flag set, each case also reads the fields after it
			switch (mode) {
			case 3:
				if (!bool) {
					this.baseY = buf.readValue((byte) 79);
					break;
				}
			case 0:
				this.scale = buf.readValue((byte) 96);
				if (!bool)
					break;
			case 1:
				this.maxIterations = buf.readValue((byte) 122);
				if (!bool)
					break;
			case 2:
				this.baseX = buf.readValue((byte) 118);
				if (bool)
					this.baseY = buf.readValue((byte) 79);
				break;
			}
			updateCount++;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					"br.C(" + (buf != null ? "{...}" : "null") + ',' + i + ','
							+ mode + ')');
		}
	}

	final int[] generateRow(int row, int offset) {
		boolean bool = client.reentryGuard;
		try {
			renderCount++;
			if (offset != 0)
				scale = 38;
			int[] pixels = Tables.getRow(row, -24728 + offset);
			if (Tables.needsRefresh) {
				int col = 0;
				// with the guard flag set, the first bounds check is skipped
				boolean checkCol = !bool;
				while (!checkCol || col < SizeState.rowSize) {
					checkCol = true;
					// Java uses only the low five bits of an int shift count, so every large shift
					// constant in this method acts as a small shift.
					int cr = baseX + (((ScaleTable.rowScale[col]) << 946205804) / scale);
					int ci = baseY + (((ColumnTable.columnScale[row]) << -364751860) / scale);
					int zr = cr;
					int zi = ci;
					int xr = cr;
					int xi = ci;
					int xr2 = (xr * xr) >> -1393225524;
					int xi2 = (xi * xi) >> -1714889108;
					int iter = 0;
					// with the guard flag set, the first escape check is skipped
					boolean checkEscape = !bool;
					while (!checkEscape || (xr2 + xi2 < 16384 && maxIterations > iter)) {
						checkEscape = true;
						// The z*z + c step: the new imaginary part is 2·xr·xi + ci and the new
						// real part xr² - xi² + cr, with the squares rescaled after each product.
						xi = zi + 2 * ((xi * xr) >> -1666396084);
						xr = -xi2 + xr2 + zr;
						iter++;
						xr2 = (xr * xr) >> 1826252044;
						xi2 = (xi * xi) >> -1607871284;
					}
					// Pixels that reached maxIterations - 1 iterations or more get 0; the rest get
					// a shade proportional to iter / maxIterations.
					pixels[col] = (maxIterations - 1 <= iter ? 0
							: (iter << -778323892) / maxIterations);
					col++;
				}
			}
			return pixels;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					"br.A(" + row + ',' + offset + ')');
		}
	}

	/**
	 * Default view is scale 1365 centred at 0,0, with maxIterations 20 from its field initializer.
	 */
	public SceneRenderer2() {
		super(0, true);
		baseY = 0;
		baseX = 0;
		scale = 1365;
	}

	/**
	 * '+' becomes a space and a %XX escape one byte, appended only when nonzero and accepted by
	 * Preferences.isValidChar, so "a%41+b" gives "aA b" if 0x41 passes. A '%' with fewer than two
	 * chars after it is kept, and one before a non-hex digit is appended alone.
	 */
	static final String decodePercent(String text, int i) {
		boolean bool = client.reentryGuard;
		try {
			decodeCount++;
			StringBuffer buffer = new StringBuffer();
			int length = text.length();
			int pos = 0;
			// with the guard flag set, the first end check is skipped
			boolean checkEnd = !bool;
			while (true) {
				if (checkEnd && pos >= length) {
					if (i != -31881)
						lastOffset = -26;
					return buffer.toString();
				}
				checkEnd = true;
				char c = text.charAt(pos);
				decode: {
					if (c != '%' || pos + 2 >= length) {
						if (c != '+') {
							buffer.append(c);
							if (!bool)
								break decode;
						}
						buffer.append(' ');
						if (!bool)
							break decode;
					}
					char hiChar = text.charAt(1 + pos);
					int high;
					if (hiChar >= '0' && hiChar <= '9') {
						high = hiChar - 48;
					} else hex: {
						if (hiChar < 'a' || hiChar > 'f') {
							if (hiChar >= 'A' && hiChar <= 'F') {
								high = hiChar - 55;
								if (!bool)
									break hex;
							}
							buffer.append('%');
							if (!bool)
								break decode;
						}
						high = 10 + hiChar - 97;
						if (bool)
							high = hiChar - 48;
					}
					char loChar = text.charAt(pos - -2);
					int value = high * 16;
					low: {
						if (loChar >= '0' && loChar <= '9') {
							value += -48 + loChar;
							if (!bool)
								break low;
						}
						if ((loChar < 'a') || (loChar > 'f')) {
							if ((loChar >= 'A') && (loChar <= 'F')) {
								value += -65 + loChar + 10;
								if (!bool)
									break low;
							}
							buffer.append('%');
							if (!bool)
								break decode;
						}
						value += -97 + (10 + loChar);
					}
					if ((value != 0)
							&& (Preferences.isValidChar((byte) value, 101)))
						buffer.append(BufferStream.toChar((byte) value, true));
					pos += 2;
				}
				pos++;
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					"br.B(" + (text != null ? "{...}" : "null") + ',' + i + ')');
		}
	}

	private int maxIterations = 20;
	private int scale;
	private int baseY;
	private int baseX;
	static int decodeCount;
	static int frameCount;
	static int renderCount;
	static int updateCount;
	static int lastOffset;
	static int lastScale;
	static int[] lookupTable;

	/**
	 * A period of 50 gives 20,000,000 ns per frame; a period of 0 throws ArithmeticException,
	 * which is rethrown wrapped.
	 */
	static final void setFrameTime(byte i, int period) {
		try {
			frameCount++;
			PropertyDecoder.nanosPerFrame = 1000000000L / period;
			if (i != 90)
				setFrameTime((byte) -92, -61);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					"br.E(" + i + ',' + period + ')');
		}
	}

	static {
		new AsyncLoader(null,
				"bevor du die Option 'Regelverstoß melden' benutzt.", null,
				null);
		lastScale = 0;
		lastOffset = 0;
		lookupTable = (new int[] { 19, 55, 38, 155, 255, 110, 137, 205, 76 });
	}

	static ModelRegistry cache;
}
