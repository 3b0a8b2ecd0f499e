/**
 * Holds an affine transform as a 3×3 matrix plus an offset and applies it to integer points.
 * Setters replace the whole transform (identity, translation, single-axis rotations, a three-angle
 * rotation, a scaled pose), while translate and the multiplyRotation methods change it in place.
 * localToWorld, worldToLocal and inverseRotate transform int triples, and getMatrix and
 * getTransposedMatrix copy the transform into one static float array that all instances share.
 * Angles index the sin and cos tables in LocDefinition2, and each method rethrows any
 * RuntimeException through ErrorWrapper with its arguments. Two static helpers fill an int range
 * and insert value-sorted entries into a node cache.
 */
final class Matrix3D extends Camera {

	static int callsStatic;
	/**
	 * Each counter goes up once for each call of the method it is named after.
	 */
	static int callsTranslate;
	static int callsSetTranslation;
	static int callsSetPose;
	static int callsRotationX;
	static int callsRotationY;
	static int callsRotationZ;
	static int callsInverseRotate;
	static int callsGetMatrix;
	static int callsWorldToLocal;
	static int callsCopy;
	static int callsInsertIntoCache;
	static int callsGetTransposed;
	static int callsSetIdentity;
	static int callsSetFromInverse;
	static int callsLocalToWorld;
	static int callsFillInts;
	static int callsCopyFrom;

	/**
	 * localToWorld computes out[i] = offset_i + m0i*x + m1i*y + m2i*z, so (m00,m01,m02),
	 * (m10,m11,m12) and (m20,m21,m22) are where the local x, y and z unit axes land.
	 */
	float m01, m02, m10, m12, m20, m21, offsetX, offsetY, offsetZ, m11, m00, m22;

	static BoundedCache sharedShape;
	static int callsRotation;
	static int callsMultiplyRotationX;
	static int callsMultiplyRotationY;

	/**
	 * The shift is added after the 3×3 part is applied, so it moves results in output space and is
	 * not rotated.
	 */
	final void translate(int x, int y, int z) {
		try {
			offsetZ += (float) z;
			offsetX += (float) x;
			callsTranslate++;
			offsetY += (float) y;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "en.TA(" + x + ',' + y + ',' + z + ')');
		}
	}

	/**
	 * After this call, localToWorld(x, y, z) gives roughly (0, 0, 0), because the offset is the
	 * rotated position negated.
	 */
	final void setRotation(int x, int y, int z, int angleX, int angleY, int angleZ) {
		try {
			callsRotation++;
			// Masking with 0x3fff keeps each index in 0..16383, so negative or large angles wrap;
			// for example -1 becomes 16383.
			float angleXCos = LocDefinition2.cosTable[0x3fff & angleX];
			float angleXSin = LocDefinition2.sinTable[0x3fff & angleX];
			float angleYCos = LocDefinition2.cosTable[0x3fff & angleY];
			float angleYSin = LocDefinition2.sinTable[0x3fff & angleY];
			float angleZCos = LocDefinition2.cosTable[0x3fff & angleZ];
			float angleZSin = LocDefinition2.sinTable[angleZ & 0x3fff];
			float xSinZcos = angleXSin * angleZCos;
			float xSinZsin = angleZSin * angleXSin;
			m10 = angleZSin * angleXCos;
			m12 = -angleXSin;
			m11 = angleZCos * angleXCos;
			m00 = angleYCos * angleZCos + angleYSin * xSinZsin;
			m01 = angleYSin * xSinZcos + -angleYCos * angleZSin;
			m22 = angleYCos * angleXCos;
			m21 = angleYSin * angleZSin + xSinZcos * angleYCos;
			m20 = angleZCos * -angleYSin + angleYCos * xSinZsin;
			m02 = angleXCos * angleYSin;
			// Each offset is minus the rotated point. For example offsetX = -(m00*x + m10*y +
			// m20*z), which is the x formula of localToWorld without its offset.
			offsetZ = -(m22 * z) + (m02 * -x - y * m12);
			offsetY = m01 * -x - m11 * y - z * m21;
			offsetX = m00 * -x - m10 * y - z * m20;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "en.B(" + x + ',' + y + ',' + z + ',' + angleX + ',' + angleY + ',' + angleZ + ')');
		}
	}

	/**
	 * Writes only slots 0–2, 4–6, 8–10 and 12–14 of the shared array and leaves the others as they
	 * were. The returned array is overwritten by the next getMatrix or getTransposedMatrix call on
	 * any instance.
	 */
	final float[] getMatrix(boolean setTrans) {
		try {
			TileSet.identityMatrix[0] = m00;
			TileSet.identityMatrix[1] = m01;
			TileSet.identityMatrix[4] = m10;
			TileSet.identityMatrix[5] = m11;
			TileSet.identityMatrix[8] = m20;
			TileSet.identityMatrix[9] = m21;
			callsGetMatrix++;
			TileSet.identityMatrix[6] = m12;
			TileSet.identityMatrix[2] = m02;
			TileSet.identityMatrix[10] = m22;
			TileSet.identityMatrix[12] = 0.0F;
			TileSet.identityMatrix[13] = 0.0F;
			TileSet.identityMatrix[14] = 0.0F;
			if (setTrans) {
				setFromInverse(false, null);
			}
			return TileSet.identityMatrix;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "en.H(" + setTrans + ')');
		}
	}

	/**
	 * Rotates in the y–z plane: localToWorld gives y' = cos*y - sin*z and z' = sin*y + cos*z, with
	 * x unchanged and no offset.
	 */
	final void setRotationX(int angle) {
		try {
			callsRotationX++;
			m11 = LocDefinition2.cosTable[angle & 0x3fff];
			m00 = 1.0F;
			m22 = m11;
			m21 = -LocDefinition2.sinTable[angle & 0x3fff];
			m12 = LocDefinition2.sinTable[angle & 0x3fff];
			offsetZ = m02 = m10 = m20 = 0.0F;
			offsetY = m01 = offsetX = 0.0F;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "en.KA(" + angle + ')');
		}
	}

	/**
	 * Builds a rotation in the x–y plane with separate scales for the two axes. Column x is
	 * scaleX*(cos, sin) and column y is scaleY*(-sin, cos), z keeps a scale of 1, and the offset
	 * is (x, y, z).
	 */
	final void setPose(int scaleY, float x, int angle, float y, int scaleX, float z, int check) {
		try {
			callsSetPose++;
			if (check <= 75)
				setRotationX(-51);
			// For angle zero the diagonal is set directly without a table lookup. If
			// client.reentryGuard is set, control falls through and the general path rebuilds
			// every field.
			if (angle == 0) {
				m11 = scaleY;
				m01 = m21 = m20 = m12 = m10 = m02 = 0.0F;
				m22 = 1.0F;
				m00 = scaleX;
				if (!client.reentryGuard) {
					offsetZ = z;
					offsetY = y;
					offsetX = x;
					return;
				}
			}
			float angleCos = LocDefinition2.cosTable[0x3fff & angle];
			float angleSin = LocDefinition2.sinTable[0x3fff & angle];
			m11 = angleCos * scaleY;
			m10 = -angleSin * scaleY;
			m21 = m20 = m12 = m02 = 0.0F;
			m00 = scaleX * angleCos;
			m01 = scaleX * angleSin;
			m22 = 1.0F;
			offsetZ = z;
			offsetY = y;
			offsetX = x;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "en.E(" + scaleY + ',' + x + ',' + angle + ',' + y + ',' + scaleX + ',' + z + ',' + check + ')');
		}
	}

	/**
	 * Writes value into array[index] up to array[end - 1]; end is exclusive.
	 */
	static final void fillInts(int check, int[] array, int end, int value, int index) {
		boolean guard = client.reentryGuard;
		try {
			// Decrementing both bounds here lets each store use a pre-increment. For example,
			// index 0 and end 10 become -1 and 9, and the first store goes to slot 0.
			index--;
			callsFillInts++;
			end--;
			// A block of eight runs only while index + 8 stays below the original end. With index
			// 0 and end 10, blockEnd is 2: one block fills 0–7, and then 7 > 2 stops the loop.
			int blockEnd = end - 7;
			// unrolled by eight while a whole block still fits
			for (boolean block = guard; block || blockEnd > index; block = false) {
				array[++index] = value;
				array[++index] = value;
				array[++index] = value;
				array[++index] = value;
				array[++index] = value;
				array[++index] = value;
				array[++index] = value;
				array[++index] = value;
			}
			boolean single = false;
			if (check != 26844) {
				sharedShape = null;
				single = guard;
			}
			// The leftover slots are written one at a time. In the example above, slots 8 and 9
			// are filled.
			for (; single || end > index; single = false)
				array[++index] = value;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "en.G(" + check + ',' + (array != null ? "{...}" : "null") + ',' + end + ',' + value + ',' + index + ')');
		}
	}

	/**
	 * Removes the offset, then multiplies by the transpose of the 3×3 part. When that part is a
	 * pure rotation, this undoes localToWorld up to the truncation toward zero from the int casts.
	 */
	final void worldToLocal(int[] point) {
		try {
			callsWorldToLocal++;
			// The three differences are captured before any store, because point is overwritten in
			// place and every output needs all three.
			float dx = point[0] - offsetX;
			float dy = point[1] - offsetY;
			float dz = point[2] - offsetZ;
			point[2] = (int) (m21 * dy + dx * m20 + dz * m22);
			point[1] = (int) (dx * m10 + dy * m11 + dz * m12);
			point[0] = (int) (m02 * dz + (dx * m00 + dy * m01));
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "en.va(" + (point != null ? "{...}" : "null") + ')');
		}
	}

	/**
	 * The constructor first sets identity, and then all twelve fields are overwritten with this
	 * instance's values.
	 */
	final Camera copy() {
		try {
			callsCopy++;
			Matrix3D matrix = new Matrix3D();
			matrix.m01 = m01;
			matrix.m02 = m02;
			matrix.m12 = m12;
			matrix.m20 = m20;
			matrix.m21 = m21;
			matrix.offsetX = offsetX;
			matrix.offsetY = offsetY;
			matrix.offsetZ = offsetZ;
			matrix.m00 = m00;
			matrix.m10 = m10;
			matrix.m11 = m11;
			matrix.m22 = m22;
			return matrix;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "en.C(" + ')');
		}
	}

	/**
	 * Adds item to the node keyed by the three key parts, creating the node if it is absent. Each
	 * item is compared with the list entries by its definition value.
	 */
	static final void insertIntoCache(int keyLow, int keyMid, Buffer item, int keyHigh, int check) {
		boolean guard = client.reentryGuard;
		try {
			if (check != -27677)
				return;
			callsInsertIntoCache++;
			// The operands are int, so Java keeps only the low five bits of each shift count,
			// giving shifts of 14 and 28. The parts are combined as an int before widening to
			// long.
			long key = keyMid << 620309550 | keyHigh << 835943164 | keyLow;
			CacheNode node = (CacheNode) NodeCaches.nodeTable.get(0, key);
			if (node == null) {
				node = new CacheNode();
				NodeCaches.nodeTable.put(node, key, check ^ 0x6c6e);
				node.list.addLast(item, -124);
			} else {
				// the list stays ordered by descending value, stacks weighted by their amount
				ModelDefinition definition = DefinitionStore.definitions.get(item.id, (byte) 79);
				int value = definition.value;
				// A stackable item counts as value × (1 + amount). For example, value 10 with
				// amount 4 ranks as 50.
				if (definition.stackable == 1)
					value *= 1 + item.amount;
				Buffer other = (Buffer) node.list.first((byte) -99);
				for (boolean skipNullCheck = guard;; skipNullCheck = false) {
					if (!skipNullCheck && other == null) {
						node.list.addLast(item, check + 27577);
						break;
					}
					ModelDefinition otherDefinition = DefinitionStore.definitions.get(other.id, (byte) 79);
					int otherValue = otherDefinition.value;
					if (otherDefinition.stackable == 1)
						otherValue *= 1 + other.amount;
					// The comparison is strict, so a new item goes after entries of equal value.
					// For example, inserting 40 into 50, 40, 30 puts it before 30.
					if (otherValue < value) {
						EntityMover.insertBefore(other, 103, item);
						break;
					}
					other = (Buffer) node.list.next((byte) 73);
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "en.J(" + keyLow + ',' + keyMid + ',' + (item != null ? "{...}" : "null") + ',' + keyHigh + ',' + check + ')');
		}
	}

	/**
	 * Rotates in the x–z plane: x' = cos*x + sin*z and z' = -sin*x + cos*z, with y unchanged and
	 * no offset.
	 */
	final void setRotationY(int angle) {
		try {
			m22 = LocDefinition2.cosTable[angle & 0x3fff];
			callsRotationY++;
			m00 = LocDefinition2.cosTable[angle & 0x3fff];
			m11 = 1.0F;
			m10 = 0.0F;
			m01 = 0.0F;
			m12 = 0.0F;
			m21 = 0.0F;
			m20 = LocDefinition2.sinTable[angle & 0x3fff];
			m02 = -m20;
			offsetZ = offsetY = offsetX = 0.0F;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "en.ma(" + angle + ')');
		}
	}

	/**
	 * otherCamera must be a Matrix3D. Any other Camera fails the cast, and the ClassCastException
	 * is rethrown wrapped.
	 */
	final void copyFrom(Camera otherCamera) {
		try {
			callsCopyFrom++;
			Matrix3D other = (Matrix3D) otherCamera;
			m01 = other.m01;
			m20 = other.m20;
			m21 = other.m21;
			m02 = other.m02;
			m11 = other.m11;
			m10 = other.m10;
			offsetX = other.offsetX;
			m22 = other.m22;
			m00 = other.m00;
			m12 = other.m12;
			offsetZ = other.offsetZ;
			offsetY = other.offsetY;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "en.EA(" + (otherCamera != null ? "{...}" : "null") + ')');
		}
	}

	/**
	 * Rotates in the x–y plane: x' = cos*x - sin*y and y' = sin*x + cos*y, with z unchanged and no
	 * offset.
	 */
	final void setRotationZ(int angle) {
		try {
			callsRotationZ++;
			m00 = LocDefinition2.cosTable[angle & 0x3fff];
			m22 = 1.0F;
			m11 = LocDefinition2.cosTable[angle & 0x3fff];
			m01 = LocDefinition2.sinTable[angle & 0x3fff];
			m02 = m21 = m20 = 0.0F;
			m10 = -LocDefinition2.sinTable[angle & 0x3fff];
			offsetZ = offsetX = offsetY = m12 = 0.0F;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "en.ta(" + angle + ')');
		}
	}

	public static void clearSharedShape(byte check) {
		try {
			if (check <= 52)
				insertIntoCache(105, 63, (Buffer) null, 113, 32);
			sharedShape = null;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "en.L(" + check + ')');
		}
	}

	/**
	 * Rotates the output in the x–z plane after the current transform. Component 0 and component 2
	 * of every column and of the offset are mixed by cos and sin.
	 */
	final void multiplyRotationX(int angle) {
		try {
			callsMultiplyRotationX++;
			float angleCos = LocDefinition2.cosTable[0x3fff & angle];
			float angleSin = LocDefinition2.sinTable[angle & 0x3fff];
			// The saved values are needed because m00, m10, m20 and offsetX are overwritten before
			// their partner lines read them. Each unsaved partner (m02, m12, m22, offsetZ) is
			// written only after its last use.
			float m00_save = m00;
			float m10_save = m10;
			float m20_save = m20;
			float offsetX_save = offsetX;
			m00 = angleCos * m00_save + angleSin * m02;
			m10 = angleCos * m10_save + angleSin * m12;
			m02 = -(angleSin * m00_save) + m02 * angleCos;
			m12 = angleCos * m12 - m10_save * angleSin;
			m20 = m22 * angleSin + m20_save * angleCos;
			m22 = -(angleSin * m20_save) + angleCos * m22;
			offsetX = angleSin * offsetZ + offsetX_save * angleCos;
			offsetZ = -(angleSin * offsetX_save) + offsetZ * angleCos;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "en.XA(" + angle + ')');
		}
	}

	/**
	 * Also called by the constructor, so each new instance starts as the identity.
	 */
	final void setIdentity() {
		try {
			callsSetIdentity++;
			m11 = m00 = m22 = 1.0F;
			m02 = m21 = m20 = m12 = m10 = m01 = 0.0F;
			offsetZ = offsetY = offsetX = 0.0F;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "en.ha(" + ')');
		}
	}

	/**
	 * Sets this instance to the inverse of other, assuming other's 3×3 part is a rotation: the 3×3
	 * is transposed and the new offset is minus the transposed matrix times other's offset. other
	 * must not be this instance, because fields are overwritten while other's fields are still
	 * being read.
	 */
	final void setFromInverse(boolean check, Camera otherCamera) {
		try {
			callsSetFromInverse++;
			Matrix3D other = (Matrix3D) otherCamera;
			m20 = other.m02;
			m00 = other.m00;
			m10 = other.m01;
			m11 = other.m11;
			m02 = other.m20;
			m21 = other.m12;
			m01 = other.m10;
			m22 = other.m22;
			// Each offset line reads the transposed entries already stored in this instance, so it
			// must come after the assignments it uses. For example, offsetZ needs m12, which is
			// assigned just before offsetY.
			offsetX = -(other.offsetZ * m20 + (other.offsetX * m00 + m10 * other.offsetY));
			m12 = other.m21;
			offsetY = -(other.offsetZ * m21 + (m01 * other.offsetX + other.offsetY * m11));
			offsetZ = -(other.offsetY * m12 + m02 * other.offsetX + m22 * other.offsetZ);
			if (check)
				callsStatic = -88;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "en.F(" + check + ',' + (otherCamera != null ? "{...}" : "null") + ')');
		}
	}

	/**
	 * Uses the same slots as getMatrix but puts the offset into slots 12–14, so the shared array
	 * holds the full affine transform.
	 */
	final float[] getTransposedMatrix(byte check) {
		try {
			TileSet.identityMatrix[0] = m00;
			TileSet.identityMatrix[1] = m01;
			TileSet.identityMatrix[4] = m10;
			TileSet.identityMatrix[5] = m11;
			TileSet.identityMatrix[8] = m20;
			TileSet.identityMatrix[2] = m02;
			TileSet.identityMatrix[6] = m12;
			callsGetTransposed++;
			TileSet.identityMatrix[9] = m21;
			TileSet.identityMatrix[10] = m22;
			TileSet.identityMatrix[12] = offsetX;
			TileSet.identityMatrix[13] = offsetY;
			TileSet.identityMatrix[14] = offsetZ;
			if (check <= 1)
				m20 = -1.5460039F;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "en.K(" + check + ')');
		}
		return TileSet.identityMatrix;
	}

	/**
	 * Applies the full transform to one point. Each product is cast to int separately, truncating
	 * toward zero.
	 */
	final void localToWorld(int x, int y, int z, int[] out) {
		try {
			out[1] = (int) (offsetY + (m01 * x + m11 * y + m21 * z));
			out[2] = (int) (offsetZ + (m02 * x + m12 * y + m22 * z));
			out[0] = (int) (offsetX + (m00 * x + m10 * y + m20 * z));
			callsLocalToWorld++;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "en.A(" + x + ',' + y + ',' + z + ',' + (out != null ? "{...}" : "null") + ')');
		}
	}

	/**
	 * Replaces the transform with a pure translation by (x, y, z), with an identity 3×3 part.
	 */
	final void setTranslation(int x, int y, int z) {
		try {
			offsetX = x;
			offsetY = y;
			m22 = 1.0F;
			callsSetTranslation++;
			offsetZ = z;
			m21 = 0.0F;
			m20 = 0.0F;
			m12 = 0.0F;
			m02 = 0.0F;
			m11 = 1.0F;
			m10 = 0.0F;
			m01 = 0.0F;
			m00 = 1.0F;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "en.oa(" + x + ',' + y + ',' + z + ')');
		}
	}

	/**
	 * Uses the same products as localToWorld but adds no offset, so it transforms a direction
	 * rather than a position.
	 */
	final void inverseRotate(int x, int y, int z, int[] out) {
		try {
			out[0] = (int) (m00 * x + m10 * y + m20 * z);
			callsInverseRotate++;
			out[2] = (int) (z * m22 + (m12 * y + m02 * x));
			out[1] = (int) (m01 * x + y * m11 + z * m21);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "en.I(" + x + ',' + y + ',' + z + ',' + (out != null ? "{...}" : "null") + ')');
		}
	}

	/**
	 * Rotates the output in the y–z plane after the current transform. Components 1 and 2 of every
	 * column and of the offset are mixed, and m01, m11, m21 and offsetY are saved before being
	 * overwritten.
	 */
	final void multiplyRotationY(int angle) {
		try {
			callsMultiplyRotationY++;
			float angleCos = LocDefinition2.cosTable[0x3fff & angle];
			float angleSin = LocDefinition2.sinTable[0x3fff & angle];
			float m01_save = m01;
			float m11_save = m11;
			float m21_save = m21;
			m01 = -(m02 * angleSin) + m01_save * angleCos;
			float offsetY_save = offsetY;
			m11 = -(m12 * angleSin) + angleCos * m11_save;
			m02 = m02 * angleCos + angleSin * m01_save;
			m12 = m11_save * angleSin + angleCos * m12;
			m21 = -(angleSin * m22) + angleCos * m21_save;
			offsetY = angleCos * offsetY_save - angleSin * offsetZ;
			m22 = angleCos * m22 + m21_save * angleSin;
			offsetZ = angleSin * offsetY_save + offsetZ * angleCos;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "en.k(" + angle + ')');
		}
	}

	public Matrix3D() {
		try {
			setIdentity();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "en.<init>(" + ')');
		}
	}

	static {
		callsStatic = 0;
		// Shared by the class as a whole; clearSharedShape and one branch of fillInts set it to
		// null.
		sharedShape = new BoundedCache(67, 12);
	}
}
