/*
 * Sorts a model's linked face list into depth buckets and draws each run of faces as camera-facing
 * textured quads through one shared vertex buffer. buildRenderList drives the path: disableState
 * saves the current alpha and turns off lighting and depth writes, faces go into slotsA buckets
 * with spill rows in slotsB, each run sharing group and flag is drawn by drawCubes, and
 * enableState restores lighting, depth writes and alpha. initBuffers must set up the vertex buffer
 * and its three attributes before drawCubes uploads. The bucket arrays, counts and byte stream are
 * instance state that is cleared and reused for every batch. faceBits, unload and the static
 * counters and caches stand apart from this path.
 */
import jaggl.OpenGL;

final class LookupCache {
    /**
     * Overflow rows: a bucket that fills its 64 inline slots claims one of these 64 rows, each
     * holding up to 768 faces, for the rest of the batch.
     */
    private Entity2[][] slotsB;
	static int sortCalls;
    static int bindCalls;
	/**
	 * Per-bucket count; values up to 64 count inline faces in slotsA, and a value above 64 means
	 * the bucket has spilled and its slotsB row is the value minus 65.
	 */
	private int[] faceCounts;
	/**
	 * Stores the context's current alpha in RenderState.alpha so the batch loops and enableState
	 * can reuse or restore it, then disables both lights, sets depth writes as asked and fixes a
	 * single normal along negative Y for every quad.
	 */
	private final void disableState(RenderContext state, boolean depthWrite) {
		try {
			RenderState.alpha = state.alpha;
			disableCalls++;
			state.setClientState(8);
			// GL_LIGHT0 and GL_LIGHT1
			OpenGL.glDisable(16384);
			OpenGL.glDisable(16385);
			state.setDepthWrite(depthWrite, -25107);
			OpenGL.glNormal3f(0.0F, -1.0F, 0.0F);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "lc.E(" + ((state != null) ? "{...}" : "null") + ',' + depthWrite + ')');
		}
	}

	static int savedAlpha;

	/**
	 * Returns at once when the context has no material, because the depth key coefficients come
	 * from it. For a visible model it computes every face's key in a first pass to find the range;
	 * for a hidden one it uses the model's stored minDepth and maxDepth and computes each key
	 * during bucketing.
	 */
	final void buildRenderList(int tileX, Model model, RenderContext state) {
		try {
			sortCalls++;
			if (state.material == null) {
				return;
			}
			disableState(state, false);
			float z0 = state.material.depthX;
			float cy = state.material.depthY;
			if (tileX != 0) {
				initBuffers(null, false);
			}
			float ty = state.material.depthZ;
			float tz = state.material.depthOffset;
			try {
				if (!model.hidden) {
					int keyCount = 0;
					int minDepth = 2147483647;
					int maxDepth = 0;
					Link head = model.faces.head;
					for (Link node = head.next; node != head; node = node.next) {
						Entity2 tile = (Entity2) node;
						// Linear depth key from the material's coefficients and the face position
						// with its 12 fractional bits dropped; coefficients (0,0,1), offset 0 and
						// z of 5 << 12 give 5.
						int depth = (int) (tz + ((tile.z >> 12) * ty + ((tile.x >> 12) * z0 + (tile.y >> 12) * cy)));
						if (depth < minDepth) {
							minDepth = depth;
						}
						// Keys are stored in list order and read back by keyIndex in the same
						// order in the second pass, so the list must not change in between.
						sortKeys[keyCount++] = depth;
						if (depth > maxDepth) {
							maxDepth = depth;
						}
					}
					int range = -minDepth + maxDepth;
					int shift;
					// Buckets are capped at 1600 to fit faceCounts and slotsA. With keys from 100
					// to 500 the range is 400, so 402 buckets are used with shift 0 and a face
					// keyed 300 lands in bucket 200; wider ranges are shifted right so fewer
					// buckets are needed.
					if (range + 2 > 1600) {
						shift = BitUtil3.bitLength(range, 0) + 1 - this.shift;
						range = (range >> shift) + 2;
					} else {
						shift = 0;
						range += 2;
					}
					Link node = head.next;
					int keyIndex = 0;
					// group starts at -2 and newGroup at true, so the first face always opens a
					// batch with its own group and flag.
					int group = -2;
					boolean flagged = true;
					boolean newGroup = true;
					// one batch per run of faces sharing group and flag; full buckets spill into slotsB
					while (node != head) {
						// Each batch starts with all bucket and overflow-row counts cleared, so a
						// face is drawn only in the batch it belongs to.
						overflow = 0;
						for (int bucket = 0; range > bucket; bucket++) {
							faceCounts[bucket] = 0;
						}
						for (int slot = 0; slot < 64; slot++) {
							fillCounts[slot] = 0;
						}
						for (; node != head; node = node.next) {
							Entity2 tile = (Entity2) node;
							if (newGroup) {
								group = tile.group;
								flagged = tile.flagged;
								newGroup = false;
							}
							// A face whose group or flag differs ends the batch; break skips
							// node.next, so that face opens the next batch on the next outer pass.
							// !tile.flagged == flagged is true exactly when the flags differ.
							if (keyIndex > 0 && (group != tile.group || !tile.flagged == flagged)) {
								newGroup = true;
								break;
							}
							// Keys are rebased to the smallest key before shifting, so the
							// smallest key maps to bucket 0.
							int bucket = sortKeys[keyIndex++] + -minDepth >> shift;
							// Faces whose bucket is 1600 or more are not drawn.
							if (bucket < 1600) {
								if (faceCounts[bucket] >= 64) {
									// The 65th face of a bucket claims the next free overflow row:
									// with overflow at 0 the count becomes 65 and overflow 1, so
									// that face and later ones go to slotsB[0]. Once all 64 rows
									// are taken, further spilling faces are dropped.
									if (faceCounts[bucket] == 64) {
										if (overflow == 64) {
											continue;
										}
										faceCounts[bucket] += overflow++ + 1;
									}
									slotsB[faceCounts[bucket] + -64 + -1][fillCounts[faceCounts[bucket] + -64
											+ -1]++] = tile;
								} else {
									slotsA[bucket][faceCounts[bucket]++] = tile;
								}
							}
						}
						// A negative group selects state -1; otherwise the group index is passed
						// on.
						if (group < 0) {
							state.setState(-1, (byte) 48);
						} else {
							state.setState(group, (byte) 34);
						}
						// When the batch is unflagged, or the current alpha already equals the
						// saved one, alpha is forced to 1.0; otherwise a flagged batch gets the
						// saved alpha back.
						if (!flagged || state.alpha == RenderState.alpha) {
							if (state.alpha != 1.0F) {
								state.setAlpha(1.0F);
							}
						} else {
							state.setAlpha(RenderState.alpha);
						}

						// Draws the batch just bucketed before the outer loop clears the counts
						// for the next one.
						drawCubes(state, tileX ^ 7, range);
					}
				} else {
					// Hidden models skip the key pass and size the buckets from the model's stored
					// depth bounds; the bucketing steps match the branch above.
					int range = model.maxDepth + -model.minDepth;
					int shift;
					if (range - -2 > 1600) {
						shift = 1 + (BitUtil3.bitLength(range, tileX) + -this.shift);
						range = 2 + (range >> shift);
					} else {
						range += 2;
						shift = 0;
					}
					Link head = model.faces.head;
					Link node = head.next;
					int group = -2;
					boolean flagged = true;
					boolean newGroup = true;
					while (node != head) {
						overflow = 0;
						for (int bucket = 0; bucket < range; bucket++) {
							faceCounts[bucket] = 0;
						}
						for (int slot = 0; slot < 64; slot++) {
							fillCounts[slot] = 0;
						}
						for (; node != head; node = node.next) {
							Entity2 tile = (Entity2) node;
							if (newGroup) {
								newGroup = false;
								flagged = tile.flagged;
								group = tile.group;
							} else if (group != tile.group || !tile.flagged == flagged) {
								newGroup = true;
								break;
							}
							// Key computed inline, since no sortKeys are filled on this path.
							int bucket = (int) (tz + ((tile.z >> 12) * ty + ((tile.x >> 12) * z0 + cy * (tile.y >> 12))))
									- model.minDepth >> shift;
							if (bucket < 1600) {
								if (faceCounts[bucket] >= 64) {
									if (faceCounts[bucket] == 64) {
										if (overflow == 64) {
											continue;
										}
										faceCounts[bucket] += 1 + overflow++;
									}
									slotsB[faceCounts[bucket] + -64 + -1][fillCounts[faceCounts[bucket] + -64
											+ -1]++] = tile;
								} else {
									slotsA[bucket][faceCounts[bucket]++] = tile;
								}
							}
						}
						if (group >= 0) {
							state.setState(group, (byte) 123);
						} else {
							state.setState(-1, (byte) 78);
						}
						if (!flagged || RenderState.alpha == state.alpha) {
							if (state.alpha != 1.0F) {
								state.setAlpha(1.0F);
							}
						} else {
							state.setAlpha(RenderState.alpha);
						}

						drawCubes(state, 7, range);
					}
				}
			} catch (Exception exception) {
				// errors while batching are ignored
			}
			// Runs after the exception-swallowing block, so lighting, depth writes and alpha are
			// restored even when batching throws partway.
			enableState(state, -122);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "lc.D(" + tileX + ',' + ((model != null) ? "{...}" : "null") + ','
					+ ((state != null) ? "{...}" : "null") + ')');
		}
	}

	static int flagCalls;
	/**
	 * Maps a style value to one of eight single-bit flags: 18 in the low six bits gives 1, 2, 4 or
	 * 8, and 19 or 21 give 16 to 128, chosen by the two-bit sub value; anything else gives 0. For
	 * style 82, main is 18 and sub is 1, so the result is 2.
	 */
	static final int faceBits(int style, int flag) {
		try {
			flagCalls++;
			int main = 63 & style;
			if (flag >= -122) {
				unload(63);
			}
			// Java uses only the low five bits of an int shift count, which here is 6, so sub is
			// bits 6 and 7 of style.
			int sub = 3 & style >> -2013039418;
			if (main == 18) {
				// ~sub == -1 holds only for sub 0, and ~sub == -3 below only for sub 2.
				if (~sub == -1) {
					return 1;
				}
				if (sub == 1) {
					return 2;
				}
				if (~sub == -3) {
					return 4;
				}
				if (sub == 3) {
					return 8;
				}
			} else if (main == 19 || main == 21) {
				if (sub == 0) {
					return 16;
				}
				if (sub == 1) {
					return 32;
				}
				if (sub == 2) {
					return 64;
				}
				if (sub == 3) {
					return 128;
				}
			}
			return 0;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "lc.B(" + style + ',' + flag + ')');
		}
	}

	private VertexAttribute positionAttr;
	private VertexAttribute texCoordAttr;
	private ByteStream buffer;
	private BufferHandle vertexArray;
	private Entity2[][] slotsA;
	private int[] sortKeys;
	/**
	 * Receives the 16 floats of the current model-view matrix in drawCubes.
	 */
	private float[] modelView;

	static NodeCache pool;
	/**
	 * Creates the vertex buffer with a 24-byte stride and three attributes over it: 2 floats at
	 * offset 0, 3 floats at offset 8 and 4 bytes at offset 20, matching the order drawCubes writes
	 * each vertex.
	 */
	final void initBuffers(RenderContext state, boolean viaSubData) {
		try {
			this.bindCalls++;
 		    vertexArray = state.createBuffer(24, -70, viaSubData, 196584, null);
			texCoordAttr = new VertexAttribute(vertexArray, 5126, 2, 0);
			positionAttr = new VertexAttribute(vertexArray, 5126, 3, 8);
			colorAttr = new VertexAttribute(vertexArray, 5121, 4, 20);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "lc.A(" + ((state != null) ? "{...}" : "null") + ',' + viaSubData + ')');
		}
	}

	static int renderCalls;
	/**
	 * Writes four vertices per bucketed face into buffer, walking buckets from the highest index
	 * down and, within each, the inline slots and then its overflow row from last stored to first,
	 * then uploads the bytes and issues one draw.
	 */
	private final void drawCubes(RenderContext state, int guard, int bucketCount) {
		try
		{
			this.renderCalls++;
			// GL_MODELVIEW_MATRIX
			OpenGL.glGetFloatv(2982, this.modelView, 0);
			// In column-major storage, elements 0, 4, 8 form the matrix's first row and 1, 5, 9
			// its second, the view's right and up axes; their sum and differences give the four
			// corner directions of a quad facing the camera.
			float sumX = this.modelView[0] + this.modelView[1];
			float sumY = this.modelView[4] + this.modelView[5];
			float sumZ = this.modelView[8] + this.modelView[9];
			float diffX = -this.modelView[1] + this.modelView[0];
			float diffY = -this.modelView[5] + this.modelView[4];
			float diffZ = -this.modelView[9] + this.modelView[8];
			float reverseX = -this.modelView[0] + this.modelView[1];
			float reverseY = -this.modelView[4] + this.modelView[5];
			float reverseZ = -this.modelView[8] + this.modelView[9];

			this.buffer.position = 0;
			if (state.backwards) {
				int face = bucketCount - 1;
				while (face >= 0) {
					int inlineCount = faceCounts[face] > 64 ? 64 : faceCounts[face];
					for (int colour = -1 + inlineCount; colour >= 0; colour--) {
						Entity2 tile = slotsA[face][colour];

                        // attrs packs alpha in the top byte, then red, green and blue; 0x80FF0000
                        // gives alpha 0x80, red 0xFF, green and blue 0.
                        int rgba = tile.attrs;
                        byte red = (byte)(rgba >> 16);
                        byte green = (byte)(rgba >> 8);
                        byte blue = (byte)rgba;
                        byte alpha = (byte)(rgba >>> 24);
						// Positions and size drop 12 fractional bits. With an identity view,
						// centre (10,10,0) and scale 2, the corners are (8,8,0), (12,8,0),
						// (12,12,0) and (8,12,0), with texture coordinates (0,0), (1,0), (1,1) and
						// (0,1).
						float centreX = tile.x >> 12;
						float centreY = tile.y >> 12;
						float centreZ = tile.z >> 12;
						int scale = tile.scale >> 12;

						// Each vertex is 2 texture floats, 3 position floats and 4 colour bytes,
						// 24 bytes in all, in the layout initBuffers declared.
						this.buffer.writeFloat(0.0f, -794787512);
						this.buffer.writeFloat(0.0f, guard ^ 0xd0a0814f);
						this.buffer.writeFloat(centreX + -scale * sumX, -794787512);
						this.buffer.writeFloat(centreY + -scale * sumY, -794787512);
						this.buffer.writeFloat(centreZ + -scale * sumZ, -794787512);
						this.buffer.writeByte((byte) -128, red);
						this.buffer.writeByte((byte) -128, green);
						this.buffer.writeByte((byte) -128, blue);
						this.buffer.writeByte((byte) -128, alpha);

						this.buffer.writeFloat(1.0f, -794787512);
						this.buffer.writeFloat(0.0f, -794787512);
						this.buffer.writeFloat(centreX + scale * diffX, -794787512);
						this.buffer.writeFloat(centreY + scale * diffY, guard ^ 0xd0a0814f);
						this.buffer.writeFloat(centreZ + scale * diffZ, -794787512);
						this.buffer.writeByte((byte) -128, red);
						this.buffer.writeByte((byte) -128, green);
						this.buffer.writeByte((byte) -128, blue);
						this.buffer.writeByte((byte) -128, alpha);

						this.buffer.writeFloat(1.0f, guard ^ 0xd0a0814f);
						this.buffer.writeFloat(1.0f, -794787512);
						this.buffer.writeFloat(centreX + scale * sumX, -794787512);
						this.buffer.writeFloat(centreY + scale * sumY, -794787512);
						this.buffer.writeFloat(centreZ + scale * sumZ, -794787512);
						this.buffer.writeByte((byte) -128, red);
						this.buffer.writeByte((byte) -128, green);
						this.buffer.writeByte((byte) -128, blue);
						this.buffer.writeByte((byte) -128, alpha);

						this.buffer.writeFloat(0.0f, -794787512);
						this.buffer.writeFloat(1.0f, -794787512);
						this.buffer.writeFloat(centreX + scale * reverseX, guard ^ 0xd0a0814f);
						this.buffer.writeFloat(centreY + scale * reverseY, -794787512);
						this.buffer.writeFloat(centreZ + scale * reverseZ, -794787512);
						this.buffer.writeByte((byte) -128, red);
						this.buffer.writeByte((byte) -128, green);
						this.buffer.writeByte((byte) -128, blue);
						this.buffer.writeByte((byte) -128, alpha);
					}
					// A count above 64 means this bucket spilled; its slotsB row is the count
					// minus 65, and fillCounts holds that row's length.
					if (faceCounts[face] > 64) {
						int slot = faceCounts[face] + -64 + -1;
						for (int slot2 = fillCounts[slot] + -1; slot2 >= 0; slot2--) {
							Entity2 tile = slotsB[slot][slot2];

							int rgba = tile.attrs;
	                        byte red = (byte)(rgba >> 16);
	                        byte green = (byte)(rgba >> 8);
	                        byte blue = (byte)rgba;
	                        byte alpha = (byte)(rgba >>> 24);
	    					float centreX = tile.x >> 12;
	    					float centreY = tile.y >> 12;
	    					float centreZ = tile.z >> 12;
	    					int scale = tile.scale >> 12;

							this.buffer.writeFloat(0.0F, -794787512);
							this.buffer.writeFloat(0.0F, -794787512);
							this.buffer.writeFloat(-scale * sumX + centreX, -794787512);
							this.buffer.writeFloat(-scale * sumY + centreY, -794787512);
							this.buffer.writeFloat(-scale * sumZ + centreZ, -794787512);
							this.buffer.writeByte((byte) -128, red);
							this.buffer.writeByte((byte) -128, green);
							this.buffer.writeByte((byte) -128, blue);
							this.buffer.writeByte((byte) -128, alpha);

							this.buffer.writeFloat(1.0F, -794787512);
							this.buffer.writeFloat(0.0F, -794787512);
							this.buffer.writeFloat(diffX * scale + centreX, -794787512);
							this.buffer.writeFloat(diffY * scale + centreY, guard ^ 0xd0a0814f);
							this.buffer.writeFloat(diffZ * scale + centreZ, -794787512);
							this.buffer.writeByte((byte) -128, red);
							this.buffer.writeByte((byte) -128, green);
							this.buffer.writeByte((byte) -128, blue);
							this.buffer.writeByte((byte) -128, alpha);

							this.buffer.writeFloat(1.0F, -794787512);
							this.buffer.writeFloat(1.0F, guard - 794787519);
							this.buffer.writeFloat(centreX + scale * sumX, -794787512);
							this.buffer.writeFloat(centreY + scale * sumY, -794787512);
							this.buffer.writeFloat(centreZ + scale * sumZ, -794787512);
							this.buffer.writeByte((byte) -128, red);
							this.buffer.writeByte((byte) -128, green);
							this.buffer.writeByte((byte) -128, blue);
							this.buffer.writeByte((byte) -128, alpha);

							this.buffer.writeFloat(0.0F, guard ^ 0xd0a0814f);
							this.buffer.writeFloat(1.0F, -794787512);
							this.buffer.writeFloat(centreX + scale * reverseX, -794787512);
							this.buffer.writeFloat(centreY + scale * reverseY, -794787512);
							this.buffer.writeFloat(centreZ + scale * reverseZ, guard ^ 0xd0a0814f);
							this.buffer.writeByte((byte) -128, red);
							this.buffer.writeByte((byte) -128, green);
							this.buffer.writeByte((byte) -128, blue);
							this.buffer.writeByte((byte) -128, alpha);
						}
					}
					face--;
				}
			} else {
				// Same corners, order and layout as the branch above; only the ByteStream call
				// used to store floats differs.
				for (int face = -1 + bucketCount; face >= 0; face--) {
					int inlineCount = faceCounts[face] > 64 ? 64 : faceCounts[face];
					for (int colour = -1 + inlineCount; colour >= 0; colour--) {
						Entity2 tile = slotsA[face][colour];

                        int rgba = tile.attrs;
                        byte red = (byte)(rgba >> 16);
                        byte green = (byte)(rgba >> 8);
                        byte blue = (byte)rgba;
                        byte alpha = (byte)(rgba >>> 24);
						float centreX = tile.x >> 12;
						float centreY = tile.y >> 12;
						float centreZ = tile.z >> 12;
						int scale = tile.scale >> 12;

						this.buffer.putFloat((byte) 117, 0.0F);
						this.buffer.putFloat((byte) 53, 0.0F);
						this.buffer.putFloat((byte) 93, sumX * -scale + centreX);
						this.buffer.putFloat((byte) 112, centreY + -scale * sumY);
						this.buffer.putFloat((byte) 56, sumZ * -scale + centreZ);
						this.buffer.writeByte((byte) -128, red);
						this.buffer.writeByte((byte) -128, green);
						this.buffer.writeByte((byte) -128, blue);
						this.buffer.writeByte((byte) -128, alpha);

						this.buffer.putFloat((byte) 123, 1.0F);
						this.buffer.putFloat((byte) 59, 0.0F);
						this.buffer.putFloat((byte) 62, scale * diffX + centreX);
						this.buffer.putFloat((byte) 70, diffY * scale + centreY);
						this.buffer.putFloat((byte) 95, centreZ + diffZ * scale);
						this.buffer.writeByte((byte) -128, red);
						this.buffer.writeByte((byte) -128, green);
						this.buffer.writeByte((byte) -128, blue);
						this.buffer.writeByte((byte) -128, alpha);

						this.buffer.putFloat((byte) 111, 1.0F);
						this.buffer.putFloat((byte) 125, 1.0F);
						this.buffer.putFloat((byte) 99, sumX * scale + centreX);
						this.buffer.putFloat((byte) 117, scale * sumY + centreY);
						this.buffer.putFloat((byte) 117, centreZ + sumZ * scale);
						this.buffer.writeByte((byte) -128, red);
						this.buffer.writeByte((byte) -128, green);
						this.buffer.writeByte((byte) -128, blue);
						this.buffer.writeByte((byte) -128, alpha);

						this.buffer.putFloat((byte) 113, 0.0F);
						this.buffer.putFloat((byte) 110, 1.0F);
						this.buffer.putFloat((byte) 118, centreX + scale * reverseX);
						this.buffer.putFloat((byte) 125, reverseY * scale + centreY);
						this.buffer.putFloat((byte) 92, centreZ + reverseZ * scale);
						this.buffer.writeByte((byte) -128, red);
						this.buffer.writeByte((byte) -128, green);
						this.buffer.writeByte((byte) -128, blue);
						this.buffer.writeByte((byte) -128, alpha);
					}
					if (faceCounts[face] > 64) {
						int slot = -64 + (-1 + faceCounts[face]);
						for (int slot2 = -1 + fillCounts[slot]; slot2 >= 0; slot2--) {
							Entity2 tile = slotsB[slot][slot2];

                            int rgba = tile.attrs;
                            byte red = (byte)(rgba >> 16);
                            byte green = (byte)(rgba >> 8);
                            byte blue = (byte)rgba;
                            byte alpha = (byte)(rgba >>> 24);
    						float centreX = tile.x >> 12;
    						float centreY = tile.y >> 12;
    						float centreZ = tile.z >> 12;
    						int scale = tile.scale >> 12;

							this.buffer.putFloat((byte) 82, 0.0F);
							this.buffer.putFloat((byte) 75, 0.0F);
							this.buffer.putFloat((byte) 112, -scale * sumX + centreX);
							this.buffer.putFloat((byte) 118, centreY + sumY * -scale);
							this.buffer.putFloat((byte) 63, centreZ + sumZ * -scale);
							this.buffer.writeByte((byte) -128, red);
							this.buffer.writeByte((byte) -128, green);
							this.buffer.writeByte((byte) -128, blue);
							this.buffer.writeByte((byte) -128, alpha);

							this.buffer.putFloat((byte) 78, 1.0F);
							this.buffer.putFloat((byte) 84, 0.0F);
							this.buffer.putFloat((byte) 88, centreX + diffX * scale);
							this.buffer.putFloat((byte) 105, scale * diffY + centreY);
							this.buffer.putFloat((byte) 64, centreZ + diffZ * scale);
							this.buffer.writeByte((byte) -128, red);
							this.buffer.writeByte((byte) -128, green);
							this.buffer.writeByte((byte) -128, blue);
							this.buffer.writeByte((byte) -128, alpha);

							this.buffer.putFloat((byte) 87, 1.0F);
							this.buffer.putFloat((byte) 112, 1.0F);
							this.buffer.putFloat((byte) 85, centreX + sumX * scale);
							this.buffer.putFloat((byte) 65, scale * sumY + centreY);
							this.buffer.putFloat((byte) 90, centreZ + scale * sumZ);
							this.buffer.writeByte((byte) -128, red);
							this.buffer.writeByte((byte) -128, green);
							this.buffer.writeByte((byte) -128, blue);
							this.buffer.writeByte((byte) -128, alpha);

							this.buffer.putFloat((byte) 78, 0.0F);
							this.buffer.putFloat((byte) 102, 1.0F);
							this.buffer.putFloat((byte) 92, centreX + reverseX * scale);
							this.buffer.putFloat((byte) 79, centreY + scale * reverseY);
							this.buffer.putFloat((byte) 63, centreZ + scale * reverseZ);
							this.buffer.writeByte((byte) -128, red);
							this.buffer.writeByte((byte) -128, green);
							this.buffer.writeByte((byte) -128, blue);
							this.buffer.writeByte((byte) -128, alpha);
						}
					}
				}
			}
			if (guard != 7) {
				disableState(null, false);
			}
			// An empty batch returns without uploading or drawing.
			if (~this.buffer.position == -1) {
				return;
			}
            // Uploads only the bytes written for this batch and draws position / 24 vertices, one
            // per 24-byte record.
            vertexArray.upload(buffer.position, buffer.data, 24, 12766);
            state.bindAttributes(colorAttr, null, positionAttr, 15097, texCoordAttr);
            state.drawTriangles(0, buffer.position / 24, 20986, 7);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "lc.F(" + ((state != null) ? "{...}" : "null") + ',' + guard + ',' + bucketCount + ')');
		}
	}
	private VertexAttribute colorAttr;
	static int disableCalls;

	/**
	 * Length of each slotsB row in the current batch, reset to zero at the start of every batch.
	 */
	private int[] fillCounts;

	/**
	 * Undoes disableState: turns depth writes and both lights back on and restores the alpha saved
	 * in RenderState.alpha when the context's alpha differs from it.
	 */
	private final void enableState(RenderContext state, int guard) {
		try {
			state.setDepthWrite(true, -25107);
			enableCalls++;
			// The only call, from buildRenderList, passes -122, so the shift field keeps its
			// constructor value there.
			if (guard >= -43) {
				this.shift = -24;
			}

			// GL_LIGHT0 and GL_LIGHT1
			OpenGL.glEnable(16384);
			OpenGL.glEnable(16385);
			if (RenderState.alpha == state.alpha) {
				return;
			}
			state.setAlpha(RenderState.alpha);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "lc.G(" + ((state != null) ? "{...}" : "null") + ',' + guard + ')');
		}
	}

	static int enableCalls;
	/**
	 * Base value subtracted when computing the bucket shift for key ranges wider than 1600
	 * buckets.
	 */
	private int shift;
	/**
	 * Overflow rows claimed in the current batch, from 0 to 64.
	 */
	private int overflow;

	/**
	 * Drops the references to the shared caches and loader; guard 3 returns after the first three
	 * assignments.
	 */
	public static void unload(int guard) {
		try {
			vertexCache = null;
			pool = null;
			messages = null;
			if (guard == 3) {
				return;
			}
			vertexCache = null;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "lc.C(" + guard + ')');
		}
	}

	static AsyncLoader messages;

	static IntMap vertexCache;
	
	/**
	 * Sizes the batching arrays: 1600 buckets of 64 inline slots, 64 overflow rows of 768, 8191
	 * sort keys and a 786336-byte stream, which is exactly 8191 quads of 96 bytes.
	 */
	LookupCache() {
		modelView = new float[16];
		buffer = new ByteStream(786336);
		shift = BitUtil3.bitLength(1600, 0); 
		faceCounts = new int[1600];
		sortKeys = new int[8191];
		slotsB = new Entity2[64][768];
		fillCounts = new int[64];
		overflow = 0;
		slotsA = new Entity2[1600][64];
	}
	static {
		renderCalls = 0;
		sortCalls = 0;
		bindCalls = 0;
		disableCalls = 0;
		enableCalls = 0;
		messages = new AsyncLoader("Please remove ", "Bitte entferne ", "Veuillez commencer par supprimer ", "Remova ");
		vertexCache = new IntMap(8);
		pool = new NodeCache(8);
		savedAlpha = 0;
		flagCalls = 0;
	}
    static LookupCacheParticleTable particleTable;
}
