/**
 * Builds tiled gradient noise summed over several segments into rows of an int buffer, and also
 * holds two unrelated static helpers: a string hash and an actor position update. decode stores
 * settings read from a PacketBuffer. trimSegments then fills noiseTable from noiseSeed, derives
 * stepScales and stepShifts through buildEnvelope, and drops trailing quiet segments. mixSamples
 * reads those arrays and calls interpolateSample once per segment and sample, so trimSegments must
 * run before any mixing, because stepShifts stays null until then.
 */
final class SynthTone extends BaseNode {

	int volume = 4;
	/**
	 * Times stepShifts gives the row-axis cell period passed to interpolateSample; with the
	 * default 4, segment shift 4 wraps every 16 cells.
	 */
	int amplitude = 4;
	int noiseSeed;
	private short[] stepScales;
	/**
	 * Ratio in 12-bit fixed point between successive segment scales: 1638 gives scales 4096, 1638,
	 * 655, 261. A negative value means decode read explicit scales instead.
	 */
	int envelopeBase = 1638;
	private short[] stepShifts;
	/**
	 * Indexed by a cell (0..255) plus a permuted row value (0..255), so it needs at least 511
	 * entries; trimSegments replaces it with a permutation built from noiseSeed.
	 */
	private byte[] noiseTable = new byte[512];

	static {
		new AsyncLoader("Nothing interesting happens.", "Nichts Interessantes passiert.", "Il ne se passe rien d\'intéressant.", "Nada de interessante acontece.");
	}

	static int[][] stepTable = { { 0, 1, 2, 3 }, { 1, -1, -1, 0 }, { -1, 2, -1, 0 }, { -1, 0, -1, 2 }, { 0, 1, -1, 2 }, { 1, 2, -1, 0 },
			{ -1, 4, -1, 1 }, { -1, 3, 4, -1 }, { -1, 0, 2, -1 }, { -1, -1, 2, 0 }, { 0, 2, 5, 3 }, { 0, -1, 6, -1 },
			{ 0, 1, 2, 3 } };
	static boolean enabled = false;
	int segmentCount = 4;
	boolean reverse = true;
	/**
	 * Each counter is incremented on every entry to its matching method.
	 */
	static int envelopeCalls;
	static int sampleCalls;
	static int resetCalls;
	static int readCalls;
	static int mixCalls;
	static int updateCalls;
	static int hashCalls;
	static int fetchCalls;

	public SynthTone() {
		super(0, true);
	}

	// Gradient noise: blends the four lattice corners around (i, y) in 12-bit fixed point.
	private final int interpolateSample(int nextRow, int scale, int y, int check, int seed, int tableOffset, int i) {
		try {
			
			++sampleCalls;
			// i is fixed point with 4096 per cell: i=6144 gives cell 1 and fraction 2048.
			int cell = i >> 12;
			int nextCell = cell + 1;
			cell &= 255;
			i &= 4095;
			// seed is the horizontal period; the right corner wraps to cell 0 when it reaches it,
			// so the row tiles. With seed 2 and cell 1, nextCell becomes 0.
			if(seed <= nextCell) {
				nextCell = 0;
			}

			// Offset from the right corner, always in -4096..-1.
			int x1 = i - 4096;
			nextCell &= 255;
			if(check == 128) {
				int y1 = y - 4096;
				// each corner picks one of four diagonal gradients
				int gradient = noiseTable[cell - -tableOffset] & 3;
				int corner00 = -i + -y;
				if(gradient == 0) {
					corner00 = i - -y;
				} else if(gradient == 1) {
					corner00 = y - i;
				} else if(gradient == 2) {
					corner00 = i - y;
				}

				// Weight along x comes from the shared curve indexed by the 0..4095 fraction;
				// scale is the matching weight along y, supplied by the caller.
				int fade = FileStore.fadeCurve[i];
				gradient = noiseTable[nextCell + tableOffset] & 3;
				int corner10 = -x1 + -y;
				if(gradient == 0) {
					corner10 = y - -x1;
				} else if(gradient == 1) {
					corner10 = y - x1;
				} else if(gradient == 2) {
					corner10 = x1 - y;
				}

				int top = corner00 + (fade * (corner10 - corner00) >> 12);
				// nextRow and tableOffset are permuted values for the lower and upper y cells;
				// adding the x cell selects each corner's gradient.
				gradient = noiseTable[nextRow + cell] & 3;
				int corner01 = -i + -y1;
				if(gradient == 0) {
					corner01 = i - -y1;
				} else if(gradient == 1) {
					corner01 = -i + y1;
				} else if(gradient == 2) {
					corner01 = i - y1;
				}

				gradient = noiseTable[nextCell - -nextRow] & 3;
				int corner11 = -x1 + -y1;
				if(gradient == 0) {
					corner11 = y1 - -x1;
				} else if(gradient == 1) {
					corner11 = -x1 + y1;
				} else if(gradient == 2) {
					corner11 = x1 - y1;
				}

				int bottom = corner01 + (fade * (-corner01 + corner11) >> 12);
				// Blends the upper and lower x-blends by the y weight.
				return top + (scale * (-top + bottom) >> 12);
			} else {
				// Any check other than 128 skips the noise and returns -104.
				return -104;
			}
		} catch (RuntimeException exception) {
			// Rethrows with the arguments folded into a context string.
			throw ErrorWrapper.wrapException(exception, "tj.H(" + nextRow + ',' + scale + ',' + y + ',' + check + ',' + seed + ',' + tableOffset + ',' + i + ')');
		}
	}

	final void decode(PacketBuffer packetBuffer, int check, int opcode) {
		try {
			
			switch(opcode) {
			case 0:
				reverse = packetBuffer.readUnsignedByte((byte) 35) == 1;
				break;
			case 1:
				// Read before opcode 2, because a negative envelope base sizes its scale array
				// from the current segmentCount.
				segmentCount = packetBuffer.readUnsignedByte((byte) 37);
				break;
			case 2:
				// Signed 16-bit value; when negative, one signed short per segment follows.
				envelopeBase = (short) packetBuffer.readShort(-126);
				if(envelopeBase < 0) {
					stepScales = new short[segmentCount];

					for(int index = 0; index < segmentCount; ++index) {
						stepScales[index] = (short)packetBuffer.readShort(-126);
					}
				}
				break;
			case 3:
				// Sets both periods to the same value; opcodes 5 and 6 set them separately.
				volume = amplitude = packetBuffer.readUnsignedByte((byte) 51);
				break;
			case 4:
				noiseSeed = packetBuffer.readUnsignedByte((byte) 88);
				break;
			case 5:
				amplitude = packetBuffer.readUnsignedByte((byte) 66);
				break;
			case 6:
				volume = packetBuffer.readUnsignedByte((byte) 89);
				break;
			}

			if(check != -5062) {
				this.mixSamples(88, 28, (int[])null);
			}

			++readCalls;
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "tj.C(" + (packetBuffer != null?"{...}":"null") + ',' + check + ',' + opcode + ')');
		}
	}

	private final void buildEnvelope(boolean check) {
		try {
			if(check) {
				mixSamples(41, 38, (int[])null);
			}

			++envelopeCalls;
			// Geometric scales: segment k gets 4096·(base/4096)^k, truncated. Shifts are 1, 2, 4,
			// 8, doubling the frequency each segment.
			if(envelopeBase > 0) {
				stepScales = new short[segmentCount];
				stepShifts = new short[segmentCount];

				for(int segment = 0; segment < segmentCount; ++segment) {
					stepScales[segment] = (short)((int)(4096.0D * Math.pow((double)(((float)envelopeBase / 4096.0F)), (double)segment)));
					stepShifts[segment] = (short)((int)Math.pow(2.0D, (double)segment));
				}
			} else if(stepScales != null && stepScales.length == segmentCount) {
				stepShifts = new short[segmentCount];

				for(int segment = 0; segment < segmentCount; ++segment) {
					stepShifts[segment] = (short)((int)Math.pow(2.0D, (double)segment));
				}

			}
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "tj.E(" + check + ')');
		}
	}

	static final int hashString(String index, int start) {
		try {
			
			++hashCalls;
			int length = index.length();
			int hash = 0;

			for(int position = start; position < length; ++position) {
				// Equals hash·31 + char with int overflow, the same scheme as String.hashCode but
				// over the suffix from start. For "ab" from 0: 97·31+98 = 3105. A start at or past
				// the length returns 0.
				hash = (hash << 5) + (-hash - -index.charAt(position));
			}

			return hash;
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "tj.M(" + (index != null?"{...}":"null") + ',' + start + ')');
		}
	}

	final int[] synthesize(int count, int i) {
		try {
			++fetchCalls;
			int[] row = Tables.getRow(count, i - 24728);
			if(i != 0) {
				this.envelopeBase = 117;
			}

			// The row is filled only when Tables.dirty is set; otherwise it is returned unchanged.
			if(Tables.dirty) {
				mixSamples(123, count, row);
			}

			return row;
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "tj.A(" + count + ',' + i + ')');
		}
	}

	final void trimSegments(int check) {
		try {
			if(check != -806066388) {
				this.buildEnvelope(true);
			}

			++resetCalls;
			// The permutation must exist before mixing, since every corner lookup reads it.
			noiseTable = RawEntry.createPermutation(511, noiseSeed);
			buildEnvelope(false);

			// drop trailing segments whose scale is too small to matter
			for(int segment = segmentCount - 1; segment >= 1; --segment) {
				short stepScale = stepScales[segment];
				if(stepScale > 8 || stepScale < -8) {
					break;
				}

				--segmentCount;
			}

		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "tj.G(" + check + ')');
		}
	}

	public static void clearTables(boolean flag) {
		try {
			stepTable = null;
			if(!flag) {
				hashString((String)null, 115);
			}

		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "tj.B(" + flag + ')');
		}
	}

	final void mixSamples(int check, int samples, int[] buffer) {
		try {
			
			++mixCalls;
			// Column position times the vertical period gives the y coordinate, in the same fixed
			// point as x.
			int rowPosition = ColumnTable.columnScale[samples] * volume;
			if(check <= 83) {
				amplitude = -100;
			}

			// With a single segment its scale is used even when small, because trimSegments never
			// drops segment 0.
			if(segmentCount == 1) {
				short stepScale = stepScales[0];
				// Shift 1 becomes 4096, which is 1.0 in 12-bit fixed point. Shift 4 gives 16384,
				// so with amplitude 4 the row period becomes 16 cells.
				int frequency = stepShifts[0] << 12;
				int scaledY = frequency * rowPosition >> 12;
				int periodY = volume * frequency >> 12;
				int periodX = frequency * amplitude >> 12;
				int cellY = scaledY >> 12;
				int nextCellY = 1 + cellY;
				int fracY = scaledY & 4095;
				// Wraps the lower y cell to 0 so the column tiles with period periodY.
				if(nextCellY >= periodY) {
					nextCellY = 0;
				}

				// Bytes are masked to 0..255 because Java bytes are signed.
				int nextRow = noiseTable[nextCellY & 255] & 255;
				int row = noiseTable[255 & cellY] & 255;
				int fadeY = FileStore.fadeCurve[fracY];
				if(!this.reverse) {
					// Without reverse each sample is the raw noise times the scale in 12-bit fixed
					// point, so the buffer must hold at least SizeState.rowSize entries.
					for(int index = 0; index < SizeState.rowSize; ++index) {
						buffer[index] = this.interpolateSample(nextRow, fadeY, fracY, 128, periodX, row, frequency * (amplitude * ScaleTable.rowScale[index]) >> 12) * stepScale >> 12;
					}
					return;
				}

				// final output is centred around 2048
				for(int index = 0; index < SizeState.rowSize; ++index) {
					buffer[index] = (stepScale * this.interpolateSample(nextRow, fadeY, fracY, 128, periodX, row, frequency * (ScaleTable.rowScale[index] * amplitude) >> 12) >> 12 >> 1) + 2048;
				}
				return;
			}

			short firstScale = stepScales[0];
			// Segment 0 assigns rather than adds. If its scale is within ±8, the buffer keeps
			// whatever it held before the later segments add to it.
			if(firstScale > 8 || firstScale < -8) {
				int frequency = stepShifts[0] << 12;
				int periodX = frequency * amplitude >> 12;
				int scaledY = frequency * rowPosition >> 12;
				int periodY = volume * frequency >> 12;
				int cellY = scaledY >> 12;
				int nextCellY = cellY - -1;
				int fracY = scaledY & 4095;
				if(periodY <= nextCellY) {
					nextCellY = 0;
				}

				int row = noiseTable[255 & cellY] & 255;
				int nextRow = 255 & noiseTable[nextCellY & 255];
				int fadeY = FileStore.fadeCurve[fracY];

				for(int index = 0; index < SizeState.rowSize; ++index) {
					buffer[index] = firstScale * this.interpolateSample(nextRow, fadeY, fracY, 128, periodX, row, frequency * (amplitude * ScaleTable.rowScale[index]) >> 12) >> 12;
				}
			}

			for(int segment = 1; segment < segmentCount; ++segment) {
				short stepScale = stepScales[segment];
				// Segments with scale magnitude of 8 or less are skipped, as trimSegments assumes.
				if(stepScale > 8 || stepScale < -8) {
					int frequency = stepShifts[segment] << 12;
					int scaledY = frequency * rowPosition >> 12;
					int periodX = frequency * amplitude >> 12;
					int periodY = volume * frequency >> 12;
					int cellY = scaledY >> 12;
					int nextCellY = 1 + cellY;
					if(periodY <= nextCellY) {
						nextCellY = 0;
					}

					int fracY = scaledY & 4095;
					int fadeY = FileStore.fadeCurve[fracY];
					int nextRow = 255 & noiseTable[nextCellY & 255];
					int row = noiseTable[cellY & 255] & 255;
					// Intermediate segments accumulate; only the last one, and only when reverse
					// is set, halves the total and shifts it.
					if(!this.reverse || segment != segmentCount - 1) {
						for(int index = 0; index < SizeState.rowSize; ++index) {
							int sample = this.interpolateSample(nextRow, fadeY, fracY, 128, periodX, row, amplitude * ScaleTable.rowScale[index] * frequency >> 12);
							buffer[index] += stepScale * sample >> 12;
						}
					} else {
						// last segment also normalises the accumulated sum around 2048
						for(int index = 0; index < SizeState.rowSize; ++index) {
							buffer[index] = ((this.interpolateSample(nextRow, fadeY, fracY, 128, periodX, row, frequency * (ScaleTable.rowScale[index] * amplitude) >> 12) * stepScale >> 12) + buffer[index] >> 1) + 2048;
						}
					}
				}
			}
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "tj.D(" + check + ',' + samples + ',' + (buffer != null?"{...}":"null") + ')');
		}
	}

	static final void updateActorPosition(int check, Actor actor, int extra) {
		try {
			++updateCalls;
			int selection = -1;
			int movement = 0;
			// Any other check returns at once, before the actor is touched.
			if(check != 6621) {
				return;
			}

			// Before the start cycle the forced move begins; between start and end the entity
			// state is updated; after the end the normal step runs, and its result values are read
			// back for the renderer.
			if(actor.moveStartCycle <= ClientLoop.cycle) {
				if(actor.moveEndCycle >= ClientLoop.cycle) {
					AffineMatrix.updateEntityState(2, actor);
				} else {
					MoveHandler.processMovement(false, (byte)-100, actor);
					movement = Interpolator.lastValue;
					selection = Selection.lastIndex;
				}
			} else {
				// check is 6621 here, so this passes 64.
				ModelSlots.startForcedMove(check - 6557, actor);
			}

			// snap back to the path start when outside the map bounds
			if(actor.fineX < 128 || actor.fineY < 128 || actor.fineX >= 128 * ModelLoader2.sceneWidth - 128 || actor.fineY >= (MapSize.depth - 1) * 128) {
				actor.moveStartCycle = 0;
				actor.moveEndCycle = 0;
				actor.movementSequence = -1;
				actor.targetIndex = -1;
				actor.spotAnimation = -1;
				movement = 0;
				selection = -1;
				actor.fineX = actor.pathX[0] * 128 + actor.getSize(0) * 64;
				actor.fineY = actor.pathZ[0] * 128 + actor.getSize(0) * 64;
				actor.resetMovement(check - 6556);
			}

			// The local player uses a wider 12-tile margin, since 1536 = 12·128.
			if(actor == Login.localPlayer && (actor.fineX < 1536 || actor.fineY < 1536 || actor.fineX >= 128 * ModelLoader2.sceneWidth - 1536 || actor.fineY >= 128 * MapSize.depth - 1536)) {
				actor.moveStartCycle = 0;
				actor.moveEndCycle = 0;
				actor.movementSequence = -1;
				actor.targetIndex = -1;
				actor.spotAnimation = -1;
				movement = 0;
				selection = -1;
				actor.fineX = actor.pathX[0] * 128 + actor.getSize(0) * 64;
				actor.fineY = actor.pathZ[0] * 128 + actor.getSize(0) * 64;
				actor.resetMovement(check - 6556);
			}

			// Angle, movement and animation are updated in that order, each after the position
			// above is settled.
			int angle = CacheManager3.updateEntityAngle(false, actor);
			ActorRenderer.updateMovement(actor, angle, selection, movement, (byte)110);
			EntityUpdater.advanceAnimation(true, actor);
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "tj.F(" + check + ',' + (actor != null?"{...}":"null") + ',' + extra + ')');
		}
	}
}
