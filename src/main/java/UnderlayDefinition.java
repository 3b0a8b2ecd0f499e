/**
 * Reads an underlay definition from a packet as a run of opcodes ended by 0. Opcode 1 gives a
 * 24-bit colour, which is converted into lightness, saturation, chroma and hueOffset. Opcode 2
 * gives pendingOpcode, 3 gives brightness, and 4 clears needsRead, and constructor defaults stand
 * for any opcode that is absent. dispatchOp is a separate static helper that chooses a direct or
 * clipped draw from the bounds.
 */
final class UnderlayDefinition {
	
	static int convertCount;
	int brightness;
	int hueOffset;
	int lightness;
	int chroma;
	int saturation;
	int pendingOpcode;
	private int pendingValue;
	boolean needsRead;
	private final void decodeRgbToHsl(int rgb_color, byte garbage) {
		try {
			convertCount++;
			double r = (double) (0xff & rgb_color >> 16) / 256.0D;
			double g = (double) (rgb_color >> 8 & 0xff) / 256.0D;
			double b = (double) (0xff & rgb_color) / 256.0D;
			double lowest = r;
			double hue = 0.0D;
			double saturation = 0.0D;
			if (g < lowest) {
				lowest = g;
			}
			if (b < lowest) {
				lowest = b;
			}
			double highest = r;
			if (g > highest) {
				highest = g;
			}
			if (b > highest) {
				highest = b;
			}
			double luminance = (lowest + highest) / 2.0D;
			if (highest != lowest) {
				if (luminance < 0.5D) {
					saturation = (highest - lowest) / (highest + lowest);
				} else {
					saturation = (highest - lowest) / (2.0D - highest - lowest);
				}
				if (highest == r) {
					hue = (g - b) / (highest - lowest);
				} else if (highest == g) {
					hue = 2.0D + (b - r) / (highest - lowest);
				} else if (highest == b) {
					hue = 4.0D + (r - g) / (highest - lowest);
				}
			}

			// Before this division the hue lies in -1 to 5, so it ends between -1/6 and 5/6. Grey
			// input, where highest equals lowest, keeps hue and saturation at 0.
			hue /= 6.0D;
			lightness = (int) (256.0D * luminance);
			this.saturation = (int) (saturation * 256.0D);
			// For 0xFF0000 each channel is divided by 256, giving luminance 0.498046875, lightness
			// 127 and a raw saturation of 1. That saturation becomes 256 and is clamped to 255.
			if (lightness < 0) {
				lightness = 0;
			} else if (lightness > 255) {
				lightness = 255;
			}

			if (this.saturation < 0) {
				this.saturation = 0;
			} else if (this.saturation > 255) {
				this.saturation = 255;
			}

			// Chroma is 512 times saturation times the distance of luminance from its nearer end:
			// 255 for 0xFF0000 and 0 for grey.
			if (luminance > 0.5D) {
				chroma = (int) ((1.0D - luminance) * saturation * 512.0D);
			} else {
				chroma = (int) (luminance * saturation * 512.0D);
			}

			// Only -84, the value readOpcode passes, goes on to clamp chroma to at least 1 and set
			// hueOffset.
			if (garbage != -84) {
				return;
			}

			if (chroma < 1) {
				chroma = 1;
			}

			// Negative for colours led by red with more blue than green; 0xFF0000 gives 0.
			hueOffset = (int) ((double) chroma * hue);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "go.D(" + rgb_color + ',' + garbage + ')');
		}
	}

	private final void readOpcode(int opcode, PacketBuffer packet, int b) {
		try {
			if (b != 2) {
				dispatchOp(29, -39, 127, -76, -79, -34);
			}
			if (opcode == 1) {
				pendingValue = packet.readMedium((byte) -28);
				decodeRgbToHsl(pendingValue, (byte) -84);
			} else if (opcode == 2) {
				pendingOpcode = packet.readUnsignedShort((byte) 91);
				// 65535 is stored as -1, the same value the constructor uses when opcode 2 is
				// absent.
				if (pendingOpcode == 65535) {
					pendingOpcode = -1;
				}

			} else if (opcode == 3) {
				brightness = packet.readUnsignedShort((byte) 127);
			} else if (opcode == 4) {
				needsRead = false;
			}
			opCount++;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "go.A(" + opcode + ',' + (null != packet ? "{...}" : "null") + ',' + b + ')');
		}
	}

	public static void clearBuffer(byte garbage) {
		try {
			buffer = null;
			// A garbage value from -96 to 20 makes the divisor zero, so the ArithmeticException is
			// wrapped after buffer has already been cleared.
			int check = -83 % ((garbage + 38) / 59);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "go.C(" + garbage + ')');
		}
	}

	final void readOps(PacketBuffer packet, boolean b) {
		try {
			if (!b) {
				buffer = null;
			}
			readCount++;
			int opcode;
			do {
				opcode = packet.readUnsignedByte((byte) 32);
				// Every byte other than 0 goes to readOpcode with 2, which skips its dispatchOp
				// call.
				if (opcode == 0) {
					return;
				}

				readOpcode(opcode, packet, 2);
			} while (true);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "go.B(" + (null != packet ? "{...}" : "null") + ',' + b + ')');
		}
	}

	public UnderlayDefinition() {
		pendingOpcode = -1;
		brightness = 128;
		pendingValue = 0;
		needsRead = true;
	}

	static NodeCache buffer = new NodeCache(64, 7);
	static int updateCount;
	static int callCount;
	static int readCount;
	static int opCount;

	static final void dispatchOp(int v, int d,
			int flag1, int flag2, int d5,
			int buffer) {
		try {
			if (v != 596174632) {
				lastState = -72;
			}
			callCount++;
			// Fully inside the bounds: draw directly, otherwise draw clipped
			if (d >= XBound.lowerLimit && YBound.capacity >= buffer && flag1 >= LevelBound.lowerLimit && flag2 <= WorldBound.upperLimit) {
				RenderableLookup.draw(d5, 97, d, buffer, flag1, flag2);
			} else {
				GroundLookup.drawClipped(d, buffer, flag2, (byte) -124, flag1, d5);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "go.E(" + v + ',' + d + ',' + flag1 + ',' + flag2 + ',' + d5 + ',' + buffer + ')');
		}
	}

	static int lastState;
    static int o;
}
