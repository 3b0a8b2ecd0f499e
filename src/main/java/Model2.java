/**
 * Holds one 3D mesh as parallel arrays: vertex coordinates and labels, per-face vertex indices and
 * attributes, and triangle records with offsets and info bytes. The instance is filled in one of
 * three ways. It can be decoded from a byte array, with the trailer choosing one of two layouts.
 * It can be allocated empty with capacities and filled through addVertex, addFace and addTriangle.
 * Or several meshes can be merged into one, with vertices deduplicated. Grouping methods bucket
 * vertex labels, face tags or anchor priorities into index lists, and transform methods shift,
 * translate or rotate coordinates in place. Most methods bump a static counter, and reset clears
 * shared static tables.
 */
final class Model2 {

	public static void reset(int code) {
		try {
			regions = null;
			loader = null;
			// Only code -256 goes on to clear the remaining static tables; any other code clears
			// regions and loader but leaves shadeTable, taskQueue, tiles, sizeMasks and buffer in
			// place.
			if (code != -256) return;
			shadeTable = null;
			taskQueue = null;
			tiles = null;
			sizeMasks = null;
			buffer = null;
		} catch (RuntimeException e) {
			// Failures are rethrown through ErrorWrapper with a tag and the call's arguments, so
			// an exception from deep inside carries the call that caused it; the same pattern
			// closes every method here.
			throw ErrorWrapper.wrapException(e, "ln.D(" + code + ')');
		}
	}

	/**
	 * Counting sort of vertex indices by label: the first pass counts each non-negative label and
	 * finds the largest, the second allocates one exact-size bucket per label, and the third drops
	 * each index into its bucket. With labels {2,-1,0,2} the result is [[2],[],[0,3]].
	 */
	final int[][] groupByLabel(boolean vertex, byte b) {
		boolean reentry = client.reentryGuard;
		try {
			groupByLabelCount++;
			int[] counts = new int[256];
			int maxLabel = 0;
			// The scan covers either vertexCount or extent entries of labels, so labels must be
			// non-null and at least that long.
			int i = vertex ? vertexCount : extent;
			int j = 0;
			// while the client flag is set, each loop runs its first pass before testing its bound
			boolean skipCheck = reentry;
			while (true) {
				if (!skipCheck) {
					if (i <= j) break;
				}
				skipCheck = false;
				int label = labels[j];
				if (label >= 0) {
					// Labels must stay below 256, the size of counts; a larger label throws
					// ArrayIndexOutOfBoundsException, which is wrapped below.
					counts[label]++;
					if (maxLabel < label) maxLabel = label;
				}
				j++;
			}
			// When no label is non-negative, maxLabel stays 0 and the result is a single empty
			// bucket rather than an empty array.
			int[][] out = new int[maxLabel + 1][];
			// Any b below 108 returns null, but only after the counting pass has run and the
			// counter has been bumped.
			if (b < 108) return null;
			int k = 0;
			skipCheck = reentry;
			while (true) {
				if (!skipCheck) {
					if (k > maxLabel) break;
				}
				skipCheck = false;
				out[k] = new int[counts[k]];
				// The count is zeroed once its bucket exists, so the third pass can reuse counts
				// as a per-bucket write cursor.
				counts[k] = 0;
				k++;
			}
			int l = 0;
			skipCheck = reentry;
			while (true) {
				if (!skipCheck) {
					if (l >= i) break;
				}
				skipCheck = false;
				int label = labels[l];
				if (label >= 0) {
					// Indices are appended in ascending order, so each bucket comes out sorted.
					out[label][counts[label]++] = l;
				}
				l++;
			}
			return out;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ln.N(" + vertex + ',' + b + ')');
		}
	}

	/**
	 * Multiplies every coordinate by 2 to the power shift, by shifting left in place; shift 2
	 * turns x = 5 into 20. Overflow wraps silently.
	 */
	final void shiftCoordinates(int shift, int dummy) {
		boolean reentry = client.reentryGuard;
		try {
			int i = 0;
			// throws when the divisor comes out as zero
			int unused = -37 / ((dummy - 52) / 37);
			boolean skipCheck = reentry;
			while (true) {
				if (!skipCheck) {
					if (vertexCount <= i) break;
				}
				skipCheck = false;
				this.vertexX[i] <<= shift;
				vertexY[i] <<= shift;
				vertexZ[i] <<= shift;
				i++;
			}
			shiftCount++;
			// Triangle offsets are scaled too, but only when triangles exist and triOffsetA was
			// allocated. Type-1 entries keep triOffsetC as it was.
			if (0 < triangleCount && triOffsetA != null) {
				int k = 0;
				skipCheck = reentry;
				while (true) {
					if (!skipCheck) {
						if (triOffsetA.length <= k) break;
					}
					skipCheck = false;
					triOffsetA[k] <<= shift;
					triOffsetB[k] <<= shift;
					if (triType[k] != 1) {
						triOffsetC[k] <<= shift;
					}
					k++;
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ln.J(" + shift + ',' + dummy + ')');
		}
	}

	/**
	 * Finds or appends the vertex at index in model3 within this model. It returns the existing
	 * index when a vertex with identical x, y and z is already present, and the new index
	 * otherwise. The search is linear, so merging n vertices costs on the order of n squared
	 * comparisons.
	 */
	private final int mergeVertex(short group, byte b, Model2 model3, int index) {
		boolean reentry = client.reentryGuard;
		try {
			// throws when the divisor comes out as zero
			int unused = 83 % ((-23 - b) / 41);
			mergeCount++;
			int x = model3.vertexX[index];
			int y = model3.vertexY[index];
			int z = model3.vertexZ[index];
			int i = 0;
			boolean skipCheck = reentry;
			while (true) {
				if (!skipCheck) {
					if (i >= vertexCount) break;
				}
				skipCheck = false;
				if (vertexX[i] == x && vertexY[i] == y && vertexZ[i] == z) {
					// On a match the vertex keeps its index, and its vertexGroups entry is
					// combined with this source's group bit through BitUtil.or. This lets a shared
					// vertex record every model that used it.
					vertexGroups[i] = (short) BitUtil.or(vertexGroups[i], group);
					return i;
				}
				i++;
			}
			// Appending relies on the arrays having spare capacity; the merging constructor sizes
			// them to the summed vertex count of all sources.
			this.vertexX[vertexCount] = x;
			vertexY[vertexCount] = y;
			vertexZ[vertexCount] = z;
			vertexGroups[vertexCount] = group;
			// A source without labels contributes -1, which the grouping methods skip.
			labels[vertexCount] = model3.labels != null ? model3.labels[index] : -1;
			return vertexCount++;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ln.L(" + group + ',' + b + ',' + (model3 != null ? "{...}" : "null") + ',' + index + ')');
		}
	}

	/**
	 * Buckets anchor indices by their priority with the same three-pass counting sort as
	 * groupByLabel. anchors must be non-null, and priorities must lie below 256.
	 */
	final int[][] groupByPriority(byte b) {
		boolean reentry = client.reentryGuard;
		try {
			groupByPriorityCount++;
			int[] counts = new int[256];
			int maxPriority = 0;
			int i = 0;
			boolean skipCheck = reentry;
			while (true) {
				if (!skipCheck) {
					if (i >= anchors.length) break;
				}
				skipCheck = false;
				int priority = anchors[i].priority;
				if (priority >= 0) {
					counts[priority]++;
					if (maxPriority < priority) maxPriority = priority;
				}
				i++;
			}
			// throws when the divisor comes out as zero
			int unused = 19 / ((-16 - b) / 44);
			int[][] ret = new int[1 + maxPriority][];
			int j = 0;
			skipCheck = reentry;
			while (true) {
				if (!skipCheck) {
					if (j > maxPriority) break;
				}
				skipCheck = false;
				ret[j] = new int[counts[j]];
				counts[j] = 0;
				j++;
			}
			int k = 0;
			skipCheck = reentry;
			while (true) {
				if (!skipCheck) {
					if (anchors.length <= k) break;
				}
				skipCheck = false;
				int priority = anchors[k].priority;
				if (priority >= 0) {
					ret[priority][counts[priority]++] = k;
				}
				k++;
			}
			return ret;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ln.A(" + b + ')');
		}
	}

	/**
	 * Adds the same delta to every vertex from index seed onward; seed 0 moves the whole mesh, and
	 * a seed at or past vertexCount changes nothing.
	 */
	final void translateVertices(int seed, int dz, int dy, int dx) {
		boolean reentry = client.reentryGuard;
		try {
			int i = seed;
			boolean skipCheck = reentry;
			while (true) {
				if (!skipCheck) {
					if (vertexCount <= i) break;
				}
				skipCheck = false;
				this.vertexX[i] += dx;
				vertexY[i] += dy;
				vertexZ[i] += dz;
				i++;
			}
			translateCount++;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ln.E(" + seed + ',' + dz + ',' + dy + ',' + dx + ')');
		}
	}

	/**
	 * Writes one type-3 triangle at the next free slot and returns its index. The triangle arrays
	 * must already exist, as the sized constructor allocates them when its triangleCount is
	 * positive.
	 */
	final byte addTriangle(byte b, short v2, short o2, short o3, short o1, byte io1, short v3, short v1, byte io2, byte io3) {
		try {
			// Any b other than 66 leaves the model unchanged and returns 32.
			if (b != 66) return (byte) 32;
			addTriangleCount++;
			// At most 255 triangles are accepted; the 256th call throws.
			if (triangleCount >= 255) throw new IllegalStateException();
			triType[triangleCount] = 3;
			triV1[triangleCount] = v1;
			triV2[triangleCount] = v2;
			triV3[triangleCount] = v3;
			triOffsetA[triangleCount] = o1;
			triOffsetB[triangleCount] = o2;
			triOffsetC[triangleCount] = o3;
			triInfoA[triangleCount] = io1;
			triInfoB[triangleCount] = io2;
			triInfoC[triangleCount] = io3;
			// The index is returned cast to byte, so indices from 128 to 254 come back negative;
			// 200 comes back as -56.
			return (byte) triangleCount++;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ln.G(" + b + ',' + v2 + ',' + o2 + ',' + o3 + ',' + o1 + ',' + io1 + ',' + v3 + ',' + v1 + ',' + io2 + ',' + io3 + ')');
		}
	}

	/**
	 * Buckets face indices by faceTags value with the same three-pass counting sort. faceTags must
	 * be non-null, and tags must be below 256. i only appears in the error tag.
	 */
	final int[][] groupByTag(int i) {
		boolean reentry = client.reentryGuard;
		try {
			groupByTagCount++;
			int[] counts = new int[256];
			int maxTag = 0;
			int j = 0;
			boolean skipCheck = reentry;
			while (true) {
				if (!skipCheck) {
					if (j >= faceCount) break;
				}
				skipCheck = false;
				int tag = faceTags[j];
				if (tag >= 0) {
					counts[tag]++;
					if (maxTag < tag) maxTag = tag;
				}
				j++;
			}
			int[][] out = new int[1 + maxTag][];
			int k = 0;
			skipCheck = reentry;
			while (true) {
				if (!skipCheck) {
					if (maxTag < k) break;
				}
				skipCheck = false;
				out[k] = new int[counts[k]];
				counts[k] = 0;
				k++;
			}
			int tag;
			int l = 0;
			skipCheck = reentry;
			while (true) {
				if (!skipCheck) {
					if (faceCount <= l) {
						break;
					}
				}
				skipCheck = false;
				tag = faceTags[l];
				if (tag >= 0) {
					out[tag][counts[tag]++] = l;
				}
				l++;
			}
			return out;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ln.O(" + i + ')');
		}
	}

	/**
	 * Rotates every vertex in place in three planes, in the order X-Y (rx), Y-Z (ry), then X-Z
	 * (rz). Changing that order changes the result, because the rotations do not commute. A zero
	 * angle skips its plane. Each angle indexes the sine and cosine tables directly, so it must be
	 * within their length.
	 */
	final void rotateVertices(int rx, int rz, int dummy, int ry) {
		boolean reentry = client.reentryGuard;
		try {
			rotateCount++;
			if (rx != 0) {
				int sin = ShaderTables.sinTable[rx];
				int cos = ShaderTables.cosTable[rx];
				int i = 0;
				boolean skipCheck = reentry;
				while (true) {
					if (!skipCheck) {
						if (vertexCount <= i) break;
					}
					skipCheck = false;
					// Java uses only the low five bits of an int shift count, so every shift in
					// this method is by 15. The new x is held in rotated so that the y update on
					// the next line still reads the old x.
					int rotated = vertexY[i] * sin - -(cos * this.vertexX[i]) >> 941781775;
					vertexY[i] = -(sin * this.vertexX[i]) + cos * vertexY[i] >> -959258417;
					this.vertexX[i] = rotated;
					i++;
				}
			}
			if (ry != 0) {
				int sin = ShaderTables.sinTable[ry];
				int cos = ShaderTables.cosTable[ry];
				int i = 0;
				boolean skipCheck = reentry;
				while (true) {
					if (!skipCheck) {
						if (~vertexCount >= ~i) {
							break;
						}
					}
					skipCheck = false;
					int rotated = -(sin * vertexZ[i]) + vertexY[i] * cos >> -1095814097;
					vertexZ[i] = sin * vertexY[i] + vertexZ[i] * cos >> -1641300209;
					vertexY[i] = rotated;
					i++;
				}
			}
			// A dummy of 100 or less returns before the X-Z rotation, so rz then has no effect.
			if (dummy <= 100) {
				return;
			}
			if (rz != 0) {
				int sin = ShaderTables.sinTable[rz];
				int cos = ShaderTables.cosTable[rz];
				int i = 0;
				boolean skipCheck = reentry;
				while (true) {
					if (!skipCheck) {
						if (~vertexCount >= ~i) break;
					}
					skipCheck = false;
					int rotated = sin * vertexZ[i] - -(cos * this.vertexX[i]) >> 385564335;
					vertexZ[i] = vertexZ[i] * cos - sin * this.vertexX[i] >> 1811305327;
					this.vertexX[i] = rotated;
					i++;
				}
			}
			return;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ln.H(" + rx + ',' + rz + ',' + dummy + ',' + ry + ')');
		}
	}

	/**
	 * Returns the index of a vertex at (x, y, z), reusing an existing one when all three
	 * coordinates match. Note the parameter order x, z, b, y.
	 */
	final int addVertex(int x, int z, byte b, int y) {
		boolean reentry = client.reentryGuard;
		try {
			// Any b other than -49 drops faceV3 before the vertex is added.
			if (b != -49) faceV3 = null;
			addVertexCount++;
			int i = 0;
			boolean skipCheck = reentry;
			while (true) {
				if (!skipCheck) {
					if (i >= vertexCount) break;
				}
				skipCheck = false;
				if (x == this.vertexX[i] && y == vertexY[i] && z == vertexZ[i]) {
					return i;
				}
				i++;
			}
			this.vertexX[vertexCount] = x;
			vertexY[vertexCount] = y;
			vertexZ[vertexCount] = z;
			// extent only moves when a vertex is appended, and then stays one past the newest
			// vertex.
			extent = vertexCount + 1;
			return vertexCount++;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ln.I(" + x + ',' + z + ',' + b + ',' + y + ')');
		}
	}

	/**
	 * Replaces every face texture equal to from with to. A model without faceTexture is left
	 * untouched. retexture passes -27289, so the loop runs straight away.
	 */
	final void replaceTexture(short to, int padding, short from) {
		boolean reentry = client.reentryGuard;
		try {
			replaceTextureCount++;
			if (faceTexture == null) return;
			int i = 0;
			boolean skipCheck = false;
			if (padding != -27289) {
				replaceTexture((short) 10, 3, (short) 120);
				skipCheck = reentry;
			}
			while (true) {
				if (!skipCheck) {
					if (faceCount <= i) break;
				}
				skipCheck = false;
				if (from == faceTexture[i]) {
					faceTexture[i] = to;
				}
				i++;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ln.C(" + to + ',' + padding + ',' + from + ')');
		}
	}

	/**
	 * Decodes the first layout. A fixed trailer gives counts, flags and stream sizes, and the
	 * start of each data stream is computed from those. Five cursors over the same array then read
	 * streams side by side: vertex deltas, face attributes, face index strips, and triangles.
	 * Optional per-face arrays that turn out to carry nothing are set back to null at the end.
	 */
	private final void decodeModelV1(int key, byte[] data) {
		boolean reentry = client.reentryGuard;
		try {
			decodeV1Count++;
			int tmp = 0;
			int texturesUsed = 0;
			PacketBuffer b1 = new PacketBuffer(data);
			PacketBuffer b2 = new PacketBuffer(data);
			PacketBuffer b3 = new PacketBuffer(data);
			PacketBuffer b4 = new PacketBuffer(data);
			PacketBuffer b5 = new PacketBuffer(data);
			// The trailer is 18 bytes: 2 + 2 for the vertex and face counts, 1 for triangles, 5
			// flag bytes and four 2-byte sizes.
			b1.position = data.length - 18;
			vertexCount = b1.readUnsignedShort((byte) 105);
			faceCount = b1.readUnsignedShort((byte) 122);
			triangleCount = b1.readUnsignedByte((byte) 95);
			int tmpFlag1 = b1.readUnsignedByte((byte) 74);
			int tmpFlag2 = b1.readUnsignedByte((byte) 121);
			int tmpFlag3 = b1.readUnsignedByte((byte) 83);
			int tmpFlag4 = b1.readUnsignedByte((byte) 56);
			int tmpFlag5 = b1.readUnsignedByte((byte) 107);
			int size1 = b1.readUnsignedShort((byte) 121);
			int size2 = b1.readUnsignedShort((byte) 88);
			int size3 = b1.readUnsignedShort((byte) 76);
			int size4 = b1.readUnsignedShort((byte) 99);
			// Any key other than -31637, the value the constructor passes, returns with only the
			// counts set.
			if (key != -31637) {
				return;
			}
			// The streams are laid out in file order. With 10 vertices, 20 faces and no optional
			// flags, face types start at 10, face indices at 30, skins at 30 + size4, and
			// triangles at 70 + size4.
			int pos1 = 0;
			int vertexFlagsOffset = pos1;
			pos1 += vertexCount;
			int faceTypesOffset = pos1;
			pos1 += faceCount;
			int coloursOffset = pos1;
			// ~flag == -256 holds exactly when flag is 255, and ~flag == -2 exactly when flag is
			// 1. A flag of 255 means each face carries its own colour byte.
			if (~tmpFlag2 == -256) {
				pos1 += faceCount;
			}
			int tagsOffset = pos1;
			if (tmpFlag4 == 1) {
				pos1 += faceCount;
			}
			int textureFlagsOffset = pos1;
			if (tmpFlag1 == 1) {
				pos1 += faceCount;
			}
			int labelsOffset = pos1;
			if (tmpFlag5 == 1) {
				pos1 += vertexCount;
			}
			int alphaOffset = pos1;
			if (~tmpFlag3 == -2) {
				pos1 += faceCount;
			}
			int faceIndicesOffset = pos1;
			pos1 += size4;
			int skinsOffset = pos1;
			pos1 += faceCount * 2;
			int trianglesOffset = pos1;
			pos1 += triangleCount * 6;
			int xOffset = pos1;
			pos1 += size1;
			int yOffset = pos1;
			pos1 += size2;
			int zOffset = pos1;
			pos1 += size3;
			vertexZ = new int[vertexCount];
			this.vertexX = new int[vertexCount];
			if (~tmpFlag2 == -256) {
				faceColours = new byte[faceCount];
				if (reentry) {
					defaultValue = (byte) tmpFlag2;
				}
			} else {
				// Without per-face colours, the flag byte itself becomes the colour shared by
				// every face.
				defaultValue = (byte) tmpFlag2;
			}
			vertexY = new int[vertexCount];
			if (~triangleCount < -1) {
				triType = new byte[triangleCount];
				triV3 = new short[triangleCount];
				triV2 = new short[triangleCount];
				triV1 = new short[triangleCount];
			}
			b1.position = vertexFlagsOffset;
			if (tmpFlag3 == 1) {
				faceAlpha = new byte[faceCount];
			}
			if (~tmpFlag1 == -2) {
				faceTexture = new short[faceCount];
				faceFlags = new byte[faceCount];
				faceLabel = new byte[faceCount];
			}
			faceV2 = new short[faceCount];
			faceV3 = new short[faceCount];
			faceV1 = new short[faceCount];
			if (~tmpFlag4 == -2) {
				faceTags = new int[faceCount];
			}
			faceSkin = new short[faceCount];
			if (tmpFlag5 == 1) {
				labels = new int[vertexCount];
			}
			b2.position = xOffset;
			b3.position = yOffset;
			b4.position = zOffset;
			b5.position = labelsOffset;
			int fd1 = 0;
			int fd2 = 0;
			int fd3 = 0;
			int j = 0;
			boolean skipCheck = reentry;
			while (true) {
				if (!skipCheck) {
					if (~vertexCount >= ~j) break;
				}
				skipCheck = false;
				// Bits 0, 1 and 2 of the vertex's flag byte say whether an x, y or z delta follows
				// in its own stream; a missing delta counts as 0.
				int bitmask = b1.readUnsignedByte((byte) 75);
				int off1 = 0;
				if (~(0x1 & bitmask) != -1) {
					off1 = b2.readSignedSmart(30570);
				}
				int off2 = 0;
				if ((0x2 & bitmask) != 0) {
					off2 = b3.readSignedSmart(30570);
				}
				int off3 = 0;
				if ((bitmask & 0x4) != 0) {
					off3 = b4.readSignedSmart(30570);
				}
				// Coordinates are running sums of deltas: x deltas 5 then 3 give x = 5, then x =
				// 8.
				this.vertexX[j] = fd1 - -off1;
				vertexY[j] = fd2 + off2;
				vertexZ[j] = fd3 - -off3;
				fd3 = vertexZ[j];
				fd1 = this.vertexX[j];
				fd2 = vertexY[j];
				if (tmpFlag5 == 1) {
					labels[j] = b5.readUnsignedByte((byte) 42);
				}
				j++;
			}
			b1.position = skinsOffset;
			b2.position = textureFlagsOffset;
			b3.position = coloursOffset;
			b4.position = alphaOffset;
			b5.position = tagsOffset;
			j = 0;
			skipCheck = reentry;
			while (true) {
				if (!skipCheck) {
					if (faceCount <= j) break;
				}
				skipCheck = false;
				faceSkin[j] = (short) b1.readUnsignedShort((byte) 85);
				if (tmpFlag1 == 1) {
					// Bit 0 marks the face's flag as set. Bit 1 turns the value already read as
					// the skin into the face's texture, sets the skin to 127, and keeps the higher
					// bits as the label.
					int bitmask = b2.readUnsignedByte((byte) 66);
					if ((bitmask & 0x1) != 1) {
						faceFlags[j] = 0;
					}
					if ((bitmask & 0x1) == 1 || reentry) {
						faceFlags[j] = 1;
						tmp = 1;
					}
					if ((bitmask & 0x2) != 2) {
						faceLabel[j] = -1;
						faceTexture[j] = -1;
					}
					if ((bitmask & 0x2) == 2 || reentry) {
						// 1192788610 has 2 in its low five bits, so this is bitmask >> 2: a byte
						// of 0x0A gives label 2.
						faceLabel[j] = (byte) (bitmask >> 1192788610);
						faceTexture[j] = faceSkin[j];
						faceSkin[j] = 127;
						if (-1 != faceTexture[j]) {
							texturesUsed = 1;
						}
					}
				}
				if (tmpFlag2 == 255) {
					faceColours[j] = b3.readByte(65280);
				}
				if (tmpFlag3 == 1) {
					faceAlpha[j] = b4.readByte(ModelLoader3.xor(key, -33941));
				}
				if (~tmpFlag4 == -2) {
					faceTags[j] = b5.readUnsignedByte((byte) 96);
				}
				j++;
			}
			// extent collects the highest vertex index any face uses; the increment after the loop
			// makes it a count.
			extent = -1;
			b1.position = faceIndicesOffset;
			b2.position = faceTypesOffset;
			short a = 0;
			short b = 0;
			short c = 0;
			short last = 0;
			j = 0;
			skipCheck = reentry;
			while (true) {
				if (!skipCheck) {
					if (faceCount <= j) break;
				}
				skipCheck = false;
				// Faces form a strip. Type 1 reads three fresh deltas. Type 2 keeps a, moves c
				// into b and reads a new c. Type 3 keeps b, moves c into a and reads a new c. Type
				// 4 swaps a and b and reads a new c. Every new index is a delta from last: type 1
				// deltas 0, 1, 1 give (0,1,2), and a following type 2 with delta 1 gives (0,2,3).
				int type = b2.readUnsignedByte((byte) 74);
				if (type == 1) {
					a = (short) (last + b1.readSignedSmart(30570));
					// With the key the constructor uses, key + 62207 equals 30570, the same
					// argument as the other reads.
					b = (short) (b1.readSignedSmart(key + 62207) + a);
					c = (short) (b1.readSignedSmart(30570) + b);
					last = c;
					faceV1[j] = a;
					faceV2[j] = b;
					faceV3[j] = c;
					if (a > extent) {
						extent = a;
					}
					if (extent < b) {
						extent = b;
					}
					if (c > extent) {
						extent = c;
					}
				}
				if (type == 2) {
					b = c;
					c = (short) (b1.readSignedSmart(key + 62207) + last);
					faceV1[j] = a;
					last = c;
					faceV2[j] = b;
					faceV3[j] = c;
					if (extent < c) {
						extent = c;
					}
				}
				if (type == 3) {
					a = c;
					c = (short) (last + b1.readSignedSmart(30570));
					last = c;
					faceV1[j] = a;
					faceV2[j] = b;
					faceV3[j] = c;
					if (c > extent) {
						extent = c;
					}
				}
				if (type == 4) {
					short swap = a;
					a = b;
					b = swap;
					// -31637 XOR 0xfffff301 is also 30570.
					c = (short) (last + b1.readSignedSmart(key ^ 0xfffff301));
					faceV1[j] = a;
					last = c;
					faceV2[j] = b;
					faceV3[j] = c;
					if (c > extent) {
						extent = c;
					}
				}
				j++;
			}
			extent++;
			b1.position = trianglesOffset;
			j = 0;
			skipCheck = reentry;
			while (true) {
				if (!skipCheck) {
					if (j >= triangleCount) break;
				}
				skipCheck = false;
				// This layout has only plain triangles, three 2-byte vertex indices each.
				triType[j] = 0;
				triV1[j] = (short) b1.readUnsignedShort((byte) 105);
				triV2[j] = (short) b1.readUnsignedShort((byte) 81);
				triV3[j] = (short) b1.readUnsignedShort((byte) 79);
				j++;
			}
			if (faceLabel != null) {
				// labels whose triangle repeats the face's own vertices are cleared
				int mismatch = 0;
				j = 0;
				skipCheck = reentry;
				while (true) {
					if (!skipCheck) {
						if (j >= faceCount) break;
					}
					skipCheck = false;
					// A label of 255 means the face points at no triangle.
					int tri = faceLabel[j] & 0xff;
					if (tri != 255) {
						if ((triV1[tri] & 0xffff) != faceV1[j]
								|| faceV2[j] != (0xffff & triV2[tri])
								|| faceV3[j] != (0xffff & triV3[tri])) {
							mismatch = 1;
							if (reentry) {
								faceLabel[j] = -1;
							}
						} else {
							faceLabel[j] = -1;
						}
					}
					j++;
				}
				// When every label was cleared or absent, the whole label array is dropped.
				if (mismatch == 0) {
					faceLabel = null;
				}
			}
			// faceFlags and faceTexture are dropped when no face set a flag or a texture.
			if (tmp == 0) {
				faceFlags = null;
			}
			if (texturesUsed == 0) {
				faceTexture = null;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ln.B(" + key + ',' + (data != null ? "{...}" : "null") + ')');
		}
	}

	/**
	 * Appends one face at faceCount, writing all eight per-face arrays, and returns the face's
	 * index. Every one of those arrays must be non-null with spare room, as after the sized
	 * constructor. The value stored in faceV1 comes from faceType, faceV2 from face2 and faceV3
	 * from type.
	 */
	final int addFace(int guard, int type, byte info, short groupFlags, short faceTypeAndPriority, byte materialAndTexture, int faceType, int face2, byte labelAndPriority) {
		try {
			faceV1[faceCount] = (short) faceType;
			addFaceCount++;
			faceV2[faceCount] = (short) face2;
			faceV3[faceCount] = (short) type;
			faceFlags[faceCount] = materialAndTexture;
			faceLabel[faceCount] = labelAndPriority;
			faceSkin[faceCount] = faceTypeAndPriority;
			faceAlpha[faceCount] = info;
			faceTexture[faceCount] = groupFlags;
			// Any guard above -10 drops faceTexture after writing, so texture data survives only
			// for guard -10 or lower.
			if (guard > -10) {
				faceTexture = null;
			}
			return faceCount++;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ln.M(" + guard + ',' + type + ',' + info + ',' + groupFlags + ',' + faceTypeAndPriority + ',' + materialAndTexture + ',' + faceType + ',' + face2 + ',' + labelAndPriority + ')');
		}
	}

	/**
	 * Decodes the second layout, marked by two trailing 0xFF bytes. Triangle type bytes at the
	 * start are counted by kind, and those counts size the later streams. Seven cursors then read
	 * vertices, face attributes, face strips and triangles. Optional effects, effectors and
	 * anchors follow after all the streams.
	 */
	private final void decodeModelV2(int key, byte[] data) {
		boolean reentry = client.reentryGuard;
		try {
			decodeV2Count++;
			PacketBuffer b1 = new PacketBuffer(data);
			PacketBuffer b2 = new PacketBuffer(data);
			PacketBuffer b3 = new PacketBuffer(data);
			PacketBuffer b4 = new PacketBuffer(data);
			PacketBuffer b5 = new PacketBuffer(data);
			PacketBuffer b6 = new PacketBuffer(data);
			PacketBuffer b7 = new PacketBuffer(data);
			// The 23 bytes are 2 + 2 counts, 1 triangle count, a flag byte, 5 more flag bytes,
			// five 2-byte sizes, and the two 0xFF marker bytes.
			b1.position = data.length - 23;
			vertexCount = b1.readUnsignedShort((byte) 113);
			faceCount = b1.readUnsignedShort((byte) 90);
			triangleCount = b1.readUnsignedByte((byte) 77);
			int key2 = b1.readUnsignedByte((byte) 122);
			// Bits of key2 are 1 for face flags, 2 for the effect and effector lists, 4 for
			// anchors, and 8 for a version byte.
			int tmpFlag1 = ~(key2 & 0x1) != -2 ? 0 : 1;
			int tmpFlag2 = ~(key2 & 0x2) != -3 ? 0 : 1;
			int tmpFlag3 = ~(key2 & 0x4) != -5 ? 0 : 1;
			int tmpFlag4 = (key2 & 0x8) != 8 ? 0 : 1;
			if (tmpFlag4 != 0) {
				// After key2 the cursor sits at length - 17. Stepping back 7 reads the byte just
				// before the trailer at length - 24, and the +6 brings the cursor back to length -
				// 17.
				b1.position -= 7;
				formatVersion = b1.readUnsignedByte((byte) 116);
				b1.position += 6;
			}
			int tmpFlag5 = b1.readUnsignedByte((byte) 68);
			int tmpFlag6 = b1.readUnsignedByte((byte) 81);
			int tmpFlag7 = b1.readUnsignedByte((byte) 103);
			int tmpFlag8 = b1.readUnsignedByte((byte) 90);
			int tmpFlag9 = b1.readUnsignedByte((byte) 37);
			int size1 = b1.readUnsignedShort((byte) 102);
			int size2 = b1.readUnsignedShort((byte) 80);
			int size3 = b1.readUnsignedShort((byte) 119);
			int size4 = b1.readUnsignedShort((byte) 78);
			int size5 = b1.readUnsignedShort((byte) 104);
			int simpleTriangles = 0;
			int texturedTriangles = 0;
			int type2Triangles = 0;
			boolean skipCheck;
			if (triangleCount > 0) {
				b1.position = 0;
				triType = new byte[triangleCount];
				int j4 = 0;
				skipCheck = reentry;
				while (true) {
					if (!skipCheck) {
						if (triangleCount <= j4) break;
					}
					skipCheck = false;
					byte type = triType[j4] = b1.readByte(65280);
					// The pair of tests holds for types 1 to 3. Type 2 is counted both as textured
					// and as type 2.
					if (~type <= -2 && ~type >= -4) {
						texturedTriangles++;
					}
					if (type == 2) {
						type2Triangles++;
					}
					if (~type == -1) {
						simpleTriangles++;
					}
					j4++;
				}
			}
			// Triangle type bytes occupy the first triangleCount bytes, so every stream starts
			// after them. The order of the streams below fixes where each one begins.
			int pos = triangleCount;
			int vertexFlagsOffset = pos;
			pos += vertexCount;
			int faceFlagsOffset = pos;
			if (tmpFlag1 != 0) {
				pos += faceCount;
			}
			int faceTypesOffset = pos;
			pos += faceCount;
			int coloursOffset = pos;
			if (~tmpFlag5 == -256) {
				pos += faceCount;
			}
			int tagsOffset = pos;
			if (tmpFlag7 == 1) {
				pos += faceCount;
			}
			int labelsOffset = pos;
			if (~tmpFlag9 == -2) {
				pos += vertexCount;
			}
			int alphaOffset = pos;
			if (~tmpFlag6 == -2) {
				pos += faceCount;
			}
			int faceIndicesOffset = pos;
			pos += size4;
			int texturesOffset = pos;
			if (~tmpFlag8 == -2) {
				pos += faceCount * 2;
			}
			int textureCoordsOffset = pos;
			pos += size5;
			int skinsOffset = pos;
			pos += 2 * faceCount;
			int xOffset = pos;
			pos += size1;
			int yOffset = pos;
			pos += size2;
			int zOffset = pos;
			pos += size3;
			int simpleTrianglesOffset = pos;
			pos += simpleTriangles * 6;
			int texturedTrianglesOffset = pos;
			pos += texturedTriangles * 6;
			// From version 14 each textured triangle's second offset is 3 bytes wide instead of 2,
			// widening every entry from 6 to 7 bytes.
			int offsetWidth = formatVersion < 14 ? 6 : 7;
			int texturedOffsetsOffset = pos;
			pos += offsetWidth * texturedTriangles;
			int infoAOffset = pos;
			pos += texturedTriangles;
			int infoBOffset = pos;
			pos += texturedTriangles;
			int infoCOffset = pos;
			// The last info stream holds one byte per textured triangle plus two more per type-2
			// triangle, for its two material bytes.
			pos += 2 * type2Triangles + texturedTriangles;
			if (tmpFlag1 != 0) {
				faceFlags = new byte[faceCount];
			}
			faceV2 = new short[faceCount];
			vertexZ = new int[vertexCount];
			vertexY = new int[vertexCount];
			if (~tmpFlag8 == -2) {
				faceTexture = new short[faceCount];
			}
			if (~tmpFlag9 == -2) {
				labels = new int[vertexCount];
			}
			if (~tmpFlag7 == -2) {
				faceTags = new int[faceCount];
			}
			faceV1 = new short[faceCount];
			if (~tmpFlag6 == -2) {
				faceAlpha = new byte[faceCount];
			}
			// Face labels exist only when faces carry textures and there are triangles to point
			// at.
			if (tmpFlag8 == 1 && triangleCount > 0) {
				faceLabel = new byte[faceCount];
			}
			faceSkin = new short[faceCount];
			// A flag byte other than 255 is the shared colour, as in the first layout.
			if (~tmpFlag5 != -256) {
				defaultValue = (byte) tmpFlag5;
				if (reentry) {
					faceColours = new byte[faceCount];
				}
			} else {
				faceColours = new byte[faceCount];
			}
			if (~triangleCount < -1) {
				if (~type2Triangles < -1) {
					materialB = new int[type2Triangles];
					materialA = new int[type2Triangles];
				}
				triV3 = new short[triangleCount];
				if (texturedTriangles > 0) {
					triOffsetC = new int[texturedTriangles];
					triInfoA = new byte[texturedTriangles];
					triOffsetB = new int[texturedTriangles];
					triOffsetA = new int[texturedTriangles];
					triInfoB = new byte[texturedTriangles];
					triInfoC = new int[texturedTriangles];
				}
				triV1 = new short[triangleCount];
				triV2 = new short[triangleCount];
			}
			vertexX = new int[vertexCount];
			b1.position = vertexFlagsOffset;
			// pos now points past every stream, where the optional extras begin.
			int extrasOffset = pos;
			faceV3 = new short[faceCount];
			b2.position = xOffset;
			b3.position = yOffset;
			b4.position = zOffset;
			b5.position = labelsOffset;
			int prevX = 0;
			int prevY = 0;
			int prevZ = 0;
			int j = 0;
			skipCheck = reentry;
			while (true) {
				if (!skipCheck) {
					if (~vertexCount >= ~j) break;
				}
				skipCheck = false;
				int l5 = b1.readUnsignedByte((byte) 51);
				int offXStream = 0;
				if (~(l5 & 0x1) != -1) {
					offXStream = b2.readSignedSmart(30570);
				}
				int offYStream = 0;
				if (~(0x2 & l5) != -1) {
					offYStream = b3.readSignedSmart(30570);
				}
				int offZStream = 0;
				if ((0x4 & l5) != 0) {
					offZStream = b4.readSignedSmart(30570);
				}
				this.vertexX[j] = prevX - -offXStream;
				vertexY[j] = offYStream + prevY;
				vertexZ[j] = offZStream + prevZ;
				prevY = vertexY[j];
				prevZ = vertexZ[j];
				prevX = this.vertexX[j];
				if (tmpFlag9 == 1) {
					labels[j] = b5.readUnsignedByte((byte) 98);
				}
				j++;
			}
			b1.position = skinsOffset;
			b2.position = faceFlagsOffset;
			b3.position = coloursOffset;
			b4.position = alphaOffset;
			b5.position = tagsOffset;
			b6.position = texturesOffset;
			b7.position = textureCoordsOffset;
			j = 0;
			skipCheck = false;
			// The constructor passes -58, so the triangle types survive; a key of -43 or higher
			// would null them.
			if (key >= -43) {
				triType = null;
				skipCheck = reentry;
			}
			while (true) {
				if (!skipCheck) {
					if (faceCount <= j) break;
				}
				skipCheck = false;
				faceSkin[j] = (short) b1.readUnsignedShort((byte) 100);
				if (tmpFlag1 != 0) {
					faceFlags[j] = b2.readByte(65280);
				}
				if (~tmpFlag5 == -256) {
					faceColours[j] = b3.readByte(65280);
				}
				if (tmpFlag6 == 1) {
					faceAlpha[j] = b4.readByte(65280);
				}
				if (tmpFlag7 == 1) {
					faceTags[j] = b5.readUnsignedByte((byte) 50);
				}
				if (tmpFlag8 == 1) {
					// Textures are stored plus one, so 0 in the file becomes -1, meaning no
					// texture.
					faceTexture[j] = (short) (-1 + b6.readUnsignedShort((byte) 102));
				}
				if (faceLabel != null) {
					// ~faceTexture[j] != 0 holds when the texture is not -1; only textured faces
					// read a label, stored plus one like the texture.
					if (~faceTexture[j] != 0) {
						faceLabel[j] = (byte) (b7.readUnsignedByte((byte) 31) - 1);
						if (reentry) {
							faceLabel[j] = -1;
						}
					} else {
						faceLabel[j] = -1;
					}
				}
				j++;
			}
			b1.position = faceIndicesOffset;
			extent = -1;
			b2.position = faceTypesOffset;
			short a = 0;
			short b = 0;
			short c = 0;
			short last = 0;
			j = 0;
			skipCheck = reentry;
			// Same strip decoding as the first layout, with every delta read using 30570.
			while (true) {
				if (!skipCheck) {
					if (~j <= ~faceCount) break;
				}
				skipCheck = false;
				int type = b2.readUnsignedByte((byte) 126);
				if (type == 1) {
					a = (short) (b1.readSignedSmart(30570) + last);
					b = (short) (a + b1.readSignedSmart(30570));
					c = (short) (b1.readSignedSmart(30570) + b);
					faceV1[j] = a;
					last = c;
					faceV2[j] = b;
					faceV3[j] = c;
					if (extent < a) {
						extent = a;
					}
					if (extent < b) {
						extent = b;
					}
					if (c > extent) {
						extent = c;
					}
				}
				if (type == 2) {
					b = c;
					c = (short) (b1.readSignedSmart(30570) + last);
					faceV1[j] = a;
					last = c;
					faceV2[j] = b;
					faceV3[j] = c;
					if (c > extent) {
						extent = c;
					}
				}
				if (type == 3) {
					a = c;
					c = (short) (last + b1.readSignedSmart(30570));
					faceV1[j] = a;
					last = c;
					faceV2[j] = b;
					faceV3[j] = c;
					if (extent < c) {
						extent = c;
					}
				}
				if (type == 4) {
					short swap = a;
					a = b;
					c = (short) (last + b1.readSignedSmart(30570));
					b = swap;
					last = c;
					faceV1[j] = a;
					faceV2[j] = b;
					faceV3[j] = c;
					if (c > extent) {
						extent = c;
					}
				}
				j++;
			}
			extent++;
			b1.position = simpleTrianglesOffset;
			b2.position = texturedTrianglesOffset;
			b3.position = texturedOffsetsOffset;
			b4.position = infoAOffset;
			b5.position = infoBOffset;
			b6.position = infoCOffset;
			j = 0;
			skipCheck = reentry;
			while (true) {
				if (!skipCheck) {
					if (~j <= ~triangleCount) break;
				}
				skipCheck = false;
				// Type 0 reads three vertex indices from the plain stream. Types 1 to 3 read
				// indices from the textured stream plus three offsets and three info bytes.
				int k7 = 0xff & triType[j];
				if (k7 == 0) {
					triV1[j] = (short) b1.readUnsignedShort((byte) 112);
					triV2[j] = (short) b1.readUnsignedShort((byte) 94);
					triV3[j] = (short) b1.readUnsignedShort((byte) 123);
				}
				if (k7 == 1) {
					triV1[j] = (short) b2.readUnsignedShort((byte) 113);
					triV2[j] = (short) b2.readUnsignedShort((byte) 83);
					triV3[j] = (short) b2.readUnsignedShort((byte) 106);
					triOffsetA[j] = b3.readUnsignedShort((byte) 72);
					// Before version 14 the middle offset is 2 bytes; from 14 on it is a 3-byte
					// value.
					if (formatVersion < 14) {
						triOffsetB[j] = b3.readUnsignedShort((byte) 111);
						if (reentry) {
							triOffsetB[j] = b3.readMedium((byte) -92);
						}
					} else {
						triOffsetB[j] = b3.readMedium((byte) -92);
					}
					triOffsetC[j] = b3.readUnsignedShort((byte) 100);
					triInfoA[j] = b4.readByte(65280);
					triInfoB[j] = b5.readByte(65280);
					triInfoC[j] = b6.readByte(65280);
				}
				if (~k7 == -3) {
					triV1[j] = (short) b2.readUnsignedShort((byte) 99);
					triV2[j] = (short) b2.readUnsignedShort((byte) 81);
					triV3[j] = (short) b2.readUnsignedShort((byte) 111);
					triOffsetA[j] = b3.readUnsignedShort((byte) 86);
					if (~formatVersion <= -15) {
						triOffsetB[j] = b3.readMedium((byte) -109);
						if (reentry) {
							triOffsetB[j] = b3.readUnsignedShort((byte) 106);
						}
					} else {
						triOffsetB[j] = b3.readUnsignedShort((byte) 106);
					}
					triOffsetC[j] = b3.readUnsignedShort((byte) 107);
					triInfoA[j] = b4.readByte(65280);
					triInfoB[j] = b5.readByte(65280);
					triInfoC[j] = b6.readByte(65280);
					// Type 2 takes two further bytes from the same info stream as materialA and
					// materialB, right after its info byte.
					materialA[j] = b6.readByte(65280);
					materialB[j] = b6.readByte(65280);
				}
				if (~k7 == -4) {
					triV1[j] = (short) b2.readUnsignedShort((byte) 82);
					triV2[j] = (short) b2.readUnsignedShort((byte) 92);
					triV3[j] = (short) b2.readUnsignedShort((byte) 75);
					triOffsetA[j] = b3.readUnsignedShort((byte) 73);
					if (formatVersion < 14) {
						triOffsetB[j] = b3.readUnsignedShort((byte) 88);
						if (reentry) {
							triOffsetB[j] = b3.readMedium((byte) -120);
						}
					} else {
						triOffsetB[j] = b3.readMedium((byte) -120);
					}
					triOffsetC[j] = b3.readUnsignedShort((byte) 121);
					triInfoA[j] = b4.readByte(65280);
					triInfoB[j] = b5.readByte(65280);
					triInfoC[j] = b6.readByte(65280);
				}
				j++;
			}
			// Extras are read in order from one cursor. Effects come first, then effectors, both
			// under key2 bit 2, then anchors under bit 4. Skipping one group would misalign the
			// next.
			b1.position = extrasOffset;
			if (tmpFlag2 != 0) {
				int val = b1.readUnsignedByte((byte) 57);
				if (val > 0) {
					effects = new Effect[val];
					int k = 0;
					skipCheck = reentry;
					while (true) {
						if (!skipCheck) {
							if (k >= val) break;
						}
						skipCheck = false;
						int id = b1.readUnsignedShort((byte) 74);
						int face = b1.readUnsignedShort((byte) 80);
						byte info;
						if (~tmpFlag5 == -256) {
							// An effect takes its colour from its face, or the shared colour when
							// faces have none; face must be below faceCount.
							info = faceColours[face];
							if (reentry) {
								info = (byte) tmpFlag5;
							}
						} else {
							info = (byte) tmpFlag5;
						}
						// The effect gets the referenced face's three vertex indices.
						effects[k] = new Effect(id, faceV1[face], faceV2[face], faceV3[face], info);
						k++;
					}
				}
				val = b1.readUnsignedByte((byte) 46);
				if (~val < -1) {
					frames = new VertexEffector[val];
					int k = 0;
					skipCheck = reentry;
					while (true) {
						if (!skipCheck) {
							if (k >= val) break;
						}
						skipCheck = false;
						// Each effector entry is two 2-byte values.
						int i = b1.readUnsignedShort((byte) 123);
						int fte = b1.readUnsignedShort((byte) 83);
						frames[k] = new VertexEffector(i, fte);
						k++;
					}
				}
			}
			if (tmpFlag3 != 0) {
				int count = b1.readUnsignedByte((byte) 118);
				if (~count < -1) {
					anchors = new ModelAnchor[count];
					int l10 = 0;
					skipCheck = reentry;
					while (true) {
						if (!skipCheck) {
							if (~l10 <= ~count) break;
						}
						skipCheck = false;
						// Each anchor is two 2-byte values, one unsigned byte and one signed byte.
						int i = b1.readUnsignedShort((byte) 127);
						int j1 = b1.readUnsignedShort((byte) 84);
						int k1 = b1.readUnsignedByte((byte) 83);
						byte l1 = b1.readByte(65280);
						anchors[l10] = new ModelAnchor(i, j1, k1, l1);
						l10++;
					}
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ln.F(" + key + ',' + (data != null ? "{...}" : "null") + ')');
		}
	}

	/**
	 * Replaces every faceSkin entry equal to from with to.
	 */
	final void replaceSkin(short from, int padding, short to) {
		boolean reentry = client.reentryGuard;
		try {
			replaceSkinCount++;
			// throws when the divisor comes out as zero
			int unused = -96 / ((padding - -18) / 34);
			int i = 0;
			boolean skipCheck = reentry;
			while (true) {
				if (!skipCheck) {
					if (faceCount <= i) break;
				}
				skipCheck = false;
				// ~a == ~b holds exactly when a == b.
				if (~faceSkin[i] == ~from) {
					faceSkin[i] = to;
				}
				i++;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ln.K(" + from + ',' + padding + ',' + to + ')');
		}
	}

	/**
	 * Decodes a model from raw bytes; formatVersion starts at 12 so the second layout uses 2-byte
	 * offsets unless its trailer says otherwise.
	 */
	Model2(byte[] data) {
		defaultValue = 0;
		vertexCount = 0;
		extent = 0;
		triangleCount = 0;
		formatVersion = 12;
		faceCount = 0;
		try {
			int i = -1;
			// Two trailing bytes of -1 (0xFF) select the second layout; anything else is read as
			// the first. An array shorter than two bytes throws, and the exception is wrapped.
			if (data[data.length - 1] == i && data[-2 + data.length] == i) {
				decodeModelV2(-58, data);
			} else {
				decodeModelV1(-31637, data);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ln.<init>(" + (data != null ? "{...}" : "null") + ')');
		}
	}

	/**
	 * Builds an empty model whose arrays have the given capacities while every count stays 0. It
	 * is meant to be filled through addVertex, addFace and addTriangle.
	 */
	Model2(int vertexCount, int faceCount, int triangleCount) {
		defaultValue = 0;
		this.vertexCount = 0;
		extent = 0;
		this.triangleCount = 0;
		formatVersion = 12;
		this.faceCount = 0;
		try {
			this.vertexX = new int[vertexCount];
			faceV2 = new short[faceCount];
			vertexZ = new int[vertexCount];
			faceFlags = new byte[faceCount];
			faceV3 = new short[faceCount];
			faceTexture = new short[faceCount];
			// Triangle arrays are left null when triangleCount is 0, so addTriangle then fails.
			if (triangleCount > 0) {
				triOffsetA = new int[triangleCount];
				triV2 = new short[triangleCount];
				triInfoC = new int[triangleCount];
				triInfoA = new byte[triangleCount];
				triV1 = new short[triangleCount];
				triV3 = new short[triangleCount];
				triType = new byte[triangleCount];
				triInfoB = new byte[triangleCount];
				materialA = new int[triangleCount];
				triOffsetB = new int[triangleCount];
				materialB = new int[triangleCount];
				triOffsetC = new int[triangleCount];
			}
			vertexY = new int[vertexCount];
			faceAlpha = new byte[faceCount];
			faceSkin = new short[faceCount];
			labels = new int[vertexCount];
			faceTags = new int[faceCount];
			faceColours = new byte[faceCount];
			faceLabel = new byte[faceCount];
			faceV1 = new short[faceCount];
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ln.<init>(" + vertexCount + ',' + faceCount + ',' + triangleCount + ')');
		}
	}

	/**
	 * Merges the first modelCount models into one; null entries are skipped. The first pass sums
	 * counts and notes which optional arrays any source has. The second copies faces, effects and
	 * effectors, merging vertices through mergeVertex. The third copies face labels and triangles.
	 */
	Model2(Model2[] models, int modelCount) {
		boolean reentry = client.reentryGuard;
		defaultValue = 0;
		vertexCount = 0;
		extent = 0;
		triangleCount = 0;
		formatVersion = 12;
		faceCount = 0;
		try {
			triangleCount = 0;
			vertexCount = 0;
			faceCount = 0;
			int effectCount = 0;
			int frameCount = 0;
			int anchorCount = 0;
			int hasFlags = 0;
			int hasColours = 0;
			int hasAlpha = 0;
			int hasLabels = 0;
			int hasTextures = 0;
			defaultValue = -1;
			int hasTags = 0;
			int i = 0;
			boolean skipCheck = reentry;
			boolean skipInner;
			while (true) {
				if (!skipCheck) {
					// ~modelCount >= ~i holds once i reaches modelCount.
					if (~modelCount >= ~i) break;
				}
				skipCheck = false;
				Model2 model3 = models[i];
				if (model3 != null) {
					vertexCount += model3.vertexCount;
					faceCount += model3.faceCount;
					triangleCount += model3.triangleCount;
					hasFlags |= model3.faceFlags == null ? 0 : 1;
					if (model3.effects != null) {
						effectCount += model3.effects.length;
					}
					if (model3.anchors != null) {
						anchorCount += model3.anchors.length;
					}
					if (model3.frames != null) {
						frameCount += model3.frames.length;
					}
					hasLabels |= model3.faceLabel == null ? 0 : 1;
					hasTextures |= model3.faceTexture == null ? 0 : 1;
					hasAlpha |= model3.faceAlpha == null ? 0 : 1;
					hasTags |= model3.faceTags == null ? 0 : 1;
					if (model3.faceColours != null) {
						hasColours = 1;
					}
					// defaultValue takes the shared colour of the first source without per-face
					// colours. A later colour-less source with a different shared colour forces
					// per-face colours for the whole result.
					if (model3.faceColours == null || reentry) {
						if (defaultValue == -1) {
							defaultValue = model3.defaultValue;
						}
						if (defaultValue != model3.defaultValue) {
							hasColours = 1;
						}
					}
				}
				i++;
			}
			if (hasTags != 0) {
				faceTags = new int[faceCount];
			}
			if (triangleCount > 0) {
				triOffsetA = new int[triangleCount];
				triInfoC = new int[triangleCount];
				triInfoA = new byte[triangleCount];
				triInfoB = new byte[triangleCount];
				triType = new byte[triangleCount];
				materialB = new int[triangleCount];
				materialA = new int[triangleCount];
				triV3 = new short[triangleCount];
				triV2 = new short[triangleCount];
				triOffsetC = new int[triangleCount];
				triOffsetB = new int[triangleCount];
				triV1 = new short[triangleCount];
			}
			// Every array is sized by the summed counts, which mergeVertex's appends rely on.
			labels = new int[vertexCount];
			vertexY = new int[vertexCount];
			if (~effectCount < -1) {
				effects = new Effect[effectCount];
			}
			faceSource = new short[faceCount];
			faceV3 = new short[faceCount];
			faceV1 = new short[faceCount];
			faceV2 = new short[faceCount];
			if (~frameCount < -1) {
				frames = new VertexEffector[frameCount];
			}
			if (hasLabels != 0) {
				faceLabel = new byte[faceCount];
			}
			if (hasColours != 0) {
				faceColours = new byte[faceCount];
			}
			if (0 < anchorCount) {
				anchors = new ModelAnchor[anchorCount];
			}
			this.vertexX = new int[vertexCount];
			if (hasTextures != 0) {
				faceTexture = new short[faceCount];
			}
			if (hasAlpha != 0) {
				faceAlpha = new byte[faceCount];
			}
			if (hasFlags != 0) {
				faceFlags = new byte[faceCount];
			}
			vertexZ = new int[vertexCount];
			vertexGroups = new short[vertexCount];
			faceSkin = new short[faceCount];
			// The counts are zeroed again so they serve as write cursors during copying.
			int frameIndex = 0;
			triangleCount = 0;
			int effectIndex = 0;
			faceCount = 0;
			int anchorIndex = 0;
			vertexCount = 0;
			i = 0;
			skipCheck = reentry;
			while (true) {
				if (!skipCheck) {
					if (~modelCount >= ~i) break;
				}
				skipCheck = false;
				// Each source gets bit i as its group. (short) (1 << 15) is -32768, and sources
				// from 16 on get 0, so only the first 16 have distinct bits.
				short group = (short) (1 << i);
				Model2 model3 = models[i];
				if (model3 != null) {
					if (model3.anchors != null) {
						int k = 0;
						skipInner = reentry;
						while (true) {
							if (!skipInner) {
								if (k >= model3.anchors.length) {
									break;
								}
							}
							skipInner = false;
							ModelAnchor anchor = model3.anchors[k];
							// Anchor faces are shifted by the number of faces already copied:
							// anchor face 2 in a source after 10 copied faces becomes face 12.
							anchors[anchorIndex++] = anchor.withFace(faceCount + anchor.face, false);
							k++;
						}
					}
					int k = 0;
					skipInner = reentry;
					while (true) {
						if (!skipInner) {
							if (k >= model3.faceCount) {
								break;
							}
						}
						skipInner = false;
						if (hasFlags != 0 && model3.faceFlags != null) {
							faceFlags[faceCount] = model3.faceFlags[k];
						}
						// A source without per-face colours fills its faces with its own shared
						// colour, so mixed sources keep their look.
						if (hasColours != 0) {
							if (model3.faceColours != null) {
								faceColours[faceCount] = model3.faceColours[k];
								if (reentry) {
									faceColours[faceCount] = model3.defaultValue;
								}
							} else {
								faceColours[faceCount] = model3.defaultValue;
							}
						}
						if (hasAlpha != 0 && model3.faceAlpha != null) {
							faceAlpha[faceCount] = model3.faceAlpha[k];
						}
						if (hasTextures != 0) {
							if (model3.faceTexture != null) {
								faceTexture[faceCount] = model3.faceTexture[k];
								if (reentry) {
									faceTexture[faceCount] = -1;
								}
							} else {
								faceTexture[faceCount] = -1;
							}
						}
						if (hasTags != 0) {
							if (model3.faceTags != null) {
								faceTags[faceCount] = model3.faceTags[k];
								if (reentry) {
									faceTags[faceCount] = -1;
								}
							} else {
								faceTags[faceCount] = -1;
							}
						}
						// Face corners go through mergeVertex, so positions shared by several
						// sources collapse into one vertex.
						faceV1[faceCount] = (short) mergeVertex(group, (byte) -67, model3, model3.faceV1[k]);
						faceV2[faceCount] = (short) mergeVertex(group, (byte) -110, model3, model3.faceV2[k]);
						faceV3[faceCount] = (short) mergeVertex(group, (byte) -76, model3, model3.faceV3[k]);
						faceSource[faceCount] = group;
						faceSkin[faceCount] = model3.faceSkin[k];
						faceCount++;
						k++;
					}
					if (model3.effects != null) {
						k = 0;
						skipInner = reentry;
						while (true) {
							if (!skipInner) {
								if (model3.effects.length <= k) {
									break;
								}
							}
							skipInner = false;
							// Effect and effector vertices are remapped the same way before new
							// records are built with the merged indices.
							int merged1 = mergeVertex(group, (byte) -86, model3, model3.effects[k].vertex1);
							int merged2 = mergeVertex(group, (byte) -118, model3, model3.effects[k].vertex2);
							int merged3 = mergeVertex(group, (byte) -125, model3, model3.effects[k].vertex3);
							effects[effectIndex] = model3.effects[k].withVertices(merged2, merged1, merged3, -52);
							effectIndex++;
							k++;
						}
					}
					if (model3.frames != null) {
						k = 0;
						skipInner = reentry;
						while (true) {
							if (!skipInner) {
								if (model3.frames.length <= k) {
									break;
								}
							}
							skipInner = false;
							int merged = mergeVertex(group, (byte) 85, model3, model3.frames[k].vertex);
							frames[frameIndex] = model3.frames[k].withVertex(merged, (byte) -40);
							frameIndex++;
							k++;
						}
					}
				}
				i++;
			}
			// After merging, extent equals the deduplicated vertex count.
			extent = vertexCount;
			int labelIndex = 0;
			i = 0;
			skipCheck = reentry;
			while (true) {
				if (!skipCheck) {
					if (~modelCount >= ~i) break;
				}
				skipCheck = false;
				short group = (short) (1 << i);
				Model2 model3 = models[i];
				if (model3 != null) {
					int k = 0;
					skipInner = reentry;
					while (true) {
						if (!skipInner) {
							if (~model3.faceCount >= ~k) {
								break;
							}
						}
						skipInner = false;
						if (hasLabels != 0) {
							// A label is offset by triangleCount before this source's triangles
							// are added, which equals the triangles of earlier sources. After 3
							// earlier triangles, label 1 becomes 4, and the byte cast wraps above
							// 127.
							faceLabel[labelIndex++] = (byte) (model3.faceLabel != null && model3.faceLabel[k] != -1 ? model3.faceLabel[k] + triangleCount : -1);
						}
						k++;
					}
					k = 0;
					skipInner = reentry;
					while (true) {
						if (!skipInner) {
							if (model3.triangleCount <= k) {
								break;
							}
						}
						skipInner = false;
						// Only type-0 triangles have their vertices remapped through mergeVertex.
						byte type = triType[triangleCount] = model3.triType[k];
						if (~type == -1) {
							triV1[triangleCount] = (short) mergeVertex(group, (byte) -83, model3, model3.triV1[k]);
							triV2[triangleCount] = (short) mergeVertex(group, (byte) -121, model3, model3.triV2[k]);
							triV3[triangleCount] = (short) mergeVertex(group, (byte) 91, model3, model3.triV3[k]);
						}
						// Types 1 to 3 copy their vertex indices unchanged, along with their
						// offsets and info.
						if (~type <= -2 && ~type >= -4) {
							this.triV1[triangleCount] = model3.triV1[k];
							this.triV2[triangleCount] = model3.triV2[k];
							this.triV3[triangleCount] = model3.triV3[k];
							triOffsetA[triangleCount] = model3.triOffsetA[k];
							triOffsetB[triangleCount] = model3.triOffsetB[k];
							triOffsetC[triangleCount] = model3.triOffsetC[k];
							triInfoA[triangleCount] = model3.triInfoA[k];
							triInfoB[triangleCount] = model3.triInfoB[k];
							triInfoC[triangleCount] = model3.triInfoC[k];
						}
						if (~type == -3) {
							materialA[triangleCount] = model3.materialA[k];
							materialB[triangleCount] = model3.materialB[k];
						}
						triangleCount++;
						k++;
					}
				}
				i++;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ln.<init>(" + (models != null ? "{...}" : "null") + ',' + modelCount + ')');
		}
	}

	/**
	 * Per-vertex bitmask of the source models that used the vertex; only the merging constructor
	 * allocates it.
	 */
	short[] vertexGroups;
	ModelAnchor[] anchors;
	int[] triOffsetB;
	short[] triV1;
	byte[] faceAlpha;
	VertexEffector[] frames;
	byte[] faceLabel;
	static int translateCount;
	int[] vertexX;
	int[] vertexZ;
	/**
	 * Colour shared by all faces when faceColours is null.
	 */
	byte defaultValue;
	int[] faceTags;
	int[] materialA;
	static int replaceSkinCount;
	int vertexCount;
	/**
	 * Per-face group bit of the source model, set only by the merging constructor.
	 */
	short[] faceSource;
	static int groupByPriorityCount;
	int[] labels;
	static int addVertexCount;
	int[] materialB;
	int[] triOffsetA;
	/**
	 * One past the highest vertex index in use: from the face strips when decoded, from appends in
	 * addVertex, or from the merged vertex count.
	 */
	int extent;
	static int addFaceCount;
	short[] faceTexture;
	Effect[] effects;
	static int shiftCount;
	static int rotateCount;
	static int mergeCount;
	static int decodeV2Count;
	/**
	 * Starts at 12 and is replaced only by the version byte of the second layout; 14 or more
	 * selects 3-byte middle offsets.
	 */
	int formatVersion;
	byte[] faceFlags;
	int[] triOffsetC;
	short[] triV3;
	static int groupByTagCount;
	int[] vertexY;
	byte[] faceColours;
	short[] faceV3;
	static int addTriangleCount;
	short[] triV2;
	static int decodeV1Count;
	byte[] triInfoA;
	byte[] triType;
	int faceCount;
	int triangleCount;
	static int groupByLabelCount;
	byte[] triInfoB;
	int[] triInfoC;
	short[] faceV1;
	short[] faceSkin;
	static DefaultBuffer buffer;
	static Tile[][][] tiles;
	short[] faceV2;
	static int replaceTextureCount;
	static TaskQueue taskQueue;
	static SceneEntity[] regions;
	static int[] sizeMasks;
	static AsyncLoader loader;
	/**
	 * 256 rows of k + 1 entries each give 256 × 257 / 2 = 32896 entries.
	 */
	static byte[] shadeTable = new byte[32896];

	static {
		// shade value for every pair (k, l) with l <= k
		int j = 0;
		int k = 0;
		// ~k > -257 holds while k <= 255, and ~l >= ~k while l <= k, so the pair (k, l) lands at
		// index k(k+1)/2 + l.
		while (~k > -257) {
			for (int l = 0; ~l >= ~k; l++) {
				int i1 = k * k + l * l;
				// At k = l = 0 the value is 255 / sqrt(1) = 255, and it falls as k² + l² grows: k
				// = 255, l = 0 gives about 255 / sqrt(1.99), roughly 180.
				shadeTable[j++] = (byte) (255.0 / Math.sqrt((i1 + 65535) / 65535.0F));
			}
			k++;
		}
		sizeMasks = new int[] { 2047, 16383, 65535 };
		regions = new SceneEntity[14];
		buffer = new DefaultBuffer(61, 4);
		// The loader is given one message in four languages.
		loader = new AsyncLoader("Your ignore list is full, max of 100.",
				"Deine Ignorieren-Liste ist voll, du kannst nur 100 Spieler darauf eintragen.",
				"Votre liste noire est pleine (100 noms maximum).",
				"Sua lista de ignorados est\u00e1 cheia. O m\u00e1x. \u00e9 100.");
	}
    Object faceBones;
    Object faceTextures;
    static Model2FriendListFullText friendListFullText;
    static TaskQueue labelAreas;
    static AnimationSet[] slotModels;
    int state;
    int usedVertexCount;
    static int[] versionThresholds;
    Object vertexBones;



    /** The same as replaceSkin: every face colour from becomes to. */
    void recolor(short from, int check, short to) {
        // check is ignored; -106 keeps replaceSkin's divisor nonzero.
        replaceSkin(from, -106, to);
    }

    /** The same as replaceTexture: every face texture from becomes to. */
    void retexture(short to, int check, short from) {
        // check is ignored; -27289 makes replaceTexture go straight to its loop.
        replaceTexture(to, -27289, from);
    }

    /** The same as translateVertices. */
    void translate(int seed, int dz, int dy, int dx) {
        translateVertices(seed, dz, dy, dx);
    }

    /** The same as shiftCoordinates: scales every coordinate by 2 to the power shift. */
    void upgrade(int shift, int check) {
        // check is ignored; -20 gives a divisor of -72 / 37 = -1 in shiftCoordinates.
        shiftCoordinates(shift, -20);
    }
}
