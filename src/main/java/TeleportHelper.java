/**
 * Static helpers. resetTimers advances Projectile2.slotCount, processes sound and resets the
 * active scroll bar. computeUv maps a point through a 3x3 matrix to cylindrical texture
 * coordinates and stores them in two static fields. isOptionSet reads one flag, and findWidget
 * indexes a frame array within a bounded range.
 */
abstract class TeleportHelper extends Matrix {

	static int resetCalls;
	static int findCalls;
	static int uvCalls;
	static int optionCalls;

	static final void resetTimers(byte mode) {
		try {
			Projectile2.slotCount++;
			Sound.process(Buffer2.current, -10511);
			resetCalls++;
			ScrollBar.active.reset((byte) -128, 0);
			// (-46 - mode) / 56 is zero for mode -101 through 9, so the modulo throws
			// ArithmeticException after the earlier side effects have already happened.
			int probe = 23 % ((-46 - mode) / 56);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "iq.M(" + mode + ')');
		}
	}

	static final void computeUv(float scale, int dx, int dy, int dz, int x0, int y0, float[] matrix, int px, int py, int pz, float offset) {
		boolean reentryGuard = client.reentryGuard;
		try {
			dy -= py;
			px -= y0;
			dx -= x0;
			uvCalls++;
			// The offsets are rotated by the row-major 3x3 matrix, with dy paired with column 0
			// and dx with column 2.
			float dotX = matrix[0] * dy + matrix[1] * px + dx * matrix[2];
			float dotY = matrix[3] * dy + px * matrix[4] + matrix[5] * dx;
			float dotZ = matrix[8] * dx + (px * matrix[7] + dy * matrix[6]);
			// Any pz above -47 returns before the two static outputs are written, so they keep
			// their previous values.
			if (pz > -47) {
				return;
			}

			// Dividing atan2 by 2π and adding 0.5 maps the angle into 0..1: a point straight along
			// +z gives atan2 0 and u 0.5.
			float u = (float) Math.atan2(dotX, dotZ) / 6.2831855F + 0.5F;
			if (scale != 1.0F) {
				u *= scale;
			}

			float v = dotY + 0.5F + offset;
			// dz picks a rotation of (u, v): 1 gives (-v, u), 2 gives (-u, -v), 3 gives (v, -u),
			// and any other value keeps it. v goes to ScanlineClipper.scaleFactor and u to
			// LongKeys.textureU.
			if (~dz == -2) {
				float tmp = u;
				u = -v;
				v = tmp;
				if (!reentryGuard) {
					ScanlineClipper.scaleFactor = v;
					LongKeys.textureU = u;
					return;
				}
			}

			if (dz == 2) {
				v = -v;
				u = -u;
				if (!reentryGuard) {
					ScanlineClipper.scaleFactor = v;
					LongKeys.textureU = u;
					return;
				}
			}

			if (dz == 3) {
				float tmp = u;
				u = v;
				v = -tmp;
			}

			ScanlineClipper.scaleFactor = v;
			LongKeys.textureU = u;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "iq.K(" + scale + ',' + dx + ',' + dy + ',' + dz + ',' + x0 + ',' + y0 + ',' + (matrix != null ? "{...}" : "null") + ',' + px + ',' + py + ',' + pz + ',' + offset + ')');
		}
	}

	static final boolean isOptionSet(int option) {
		try {
			optionCalls++;
			// Only option 8 is backed by a flag, MidiPlayer.enabled. Any other value reports
			// false.
			if (option != 8) {
				return false;
			} else {
				return MidiPlayer.enabled;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "iq.L(" + option + ')');
		}
	}

	static {
		new AsyncLoader(
				"Invalid teleport!",
				"Unzulässiger Teleport!",
				"Téléportation non valide !",
				"Teleporte inválido!"
		);
	}

	abstract CubeMap createRenderable(byte flag);

	static final ScriptValue findWidget(int index, byte mode) {
		try {
			TeleportHelper.findCalls++;
			// (mode + 36) / 33 is zero for mode -68 through -4, where the modulo throws
			// ArithmeticException.
			int probe = -9 % ((mode - -36) / 33);
			// A frame is returned only when frames are loaded and SlotKey.createCount <= index <=
			// Preferences.lastIndex. The array is indexed from createCount.
			if (RenderFlags.loaded && ~index <= ~SlotKey.createCount && ~Preferences.lastIndex <= ~index) {
				return MaskInputStream.frames[index - SlotKey.createCount];
			} else {
				return null;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "iq.N(" + index + ',' + mode + ')');
		}
	}
}
