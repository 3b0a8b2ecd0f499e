/**
 * Decodes an opcode-tagged definition from a PacketBuffer into many index, size and table fields,
 * most of which default to -1 or 0 when their opcode is absent. decodeAll reads opcodes until a
 * zero byte and hands each one to decodeProperty, which reads that opcode's payload into its
 * field. pickWeightedValue then returns either a fixed selectedIndex or a random entry from the
 * weighted table, and containsValue tests whether a value can come from either source. The static
 * helpers sort parallel key and value arrays and look up a world map state by id.
 */
final class PropertyDecoder {
	int startX;
	int startY;
	/**
	 * Parallel arrays filled by opcode 52: weightTable holds each entry's weight and weightValues
	 * holds the value returned when that entry is picked. A null array means no table was decoded.
	 */
	int[] weightTable = null;
	int[] weightValues = null;
	int textureIndex;
	static int containsCount;
	int lightIndex;
	int shadowIndex;
	int headIndex;
	static int randomCount;
	int ambientIndex;
	static int decodeAllCount;
	/**
	 * -1 means no fixed value, in which case pickWeightedValue falls back to the weighted table.
	 */
	int selectedIndex = -1;
	int soundIndex;
	int minimapIndex;
	int spawnIndex;
	int chatIndex;
	boolean hasExtra;
	int[] tokenList;
	int idleIndex;
	static long cacheLimit = 20000000L;
	int walkIndex;
	int runIndex;
	static int sortCount;
	int skinIndex;
	int emoteIndex;
	int scaleIndex;
	static int spareCounter;
	int weaponIndex;
	static int lookupCount;
	static DataSource lastSource;
	int actionIndex;
	int attackIndex;
	int sizeZ;
	int priceIndex;
	int sizeY;
	int sizeX;
	int stanceIndex;
	int noteIndex;
	int colorIndex;
	int extraIndex;
	int animationIndex;
	int modelIndex;
	static int tickCount;
	int[][] variantTable;
	int dropIndex;
	int teleportIndex;
	int baseRotation;
	static int instanceCount;
	int overlayIndex;
	int examineIndex;
	int loopIndex;

	public PropertyDecoder() {
		startY = 0;
		baseRotation = -1;
		scaleIndex = -1;
		shadowIndex = -1;
		sizeX = -1;
		animationIndex = -1;
		modelIndex = -1;
		weightTable = null;
		hasExtra = true;
		runIndex = 0;
		totalWeight = 0;
		emoteIndex = -1;
		headIndex = -1;
		idleIndex = -1;
		colorIndex = -1;
		lightIndex = 0;
		soundIndex = -1;
		weaponIndex = 0;
		sizeY = -1;
		priceIndex = 0;
		startX = -1;
		minimapIndex = -1;
		skinIndex = -1;
		attackIndex = 0;
		sizeZ = 0;
		walkIndex = -1;
		textureIndex = -1;
		stanceIndex = 0;
		noteIndex = -1;
		actionIndex = -1;
		spawnIndex = 0;
		overlayIndex = -1;
		chatIndex = 0;
		teleportIndex = -1;
		extraIndex = 0;
		ambientIndex = -1;
		examineIndex = -1;
		dropIndex = 0;
		loopIndex = -1;
	}

	/**
	 * Each opcode is handled where its test falls through. A test of the form opcode != N enters
	 * its inner block for every opcode except N, so N skips that block and lands on the read that
	 * follows it. For example, 3 reads headIndex, 6 modelIndex, 28 the token list and 51
	 * textureIndex. A new opcode must therefore be placed at the matching depth. An opcode with no
	 * handler reaches the final test and consumes no payload.
	 */
	private final void decodeProperty(int opcode, PacketBuffer buffer, int extra) {
		boolean reentryGuard = client.reentryGuard;
		try {
			decode: {
				if (opcode == 1) {
					selectedIndex = buffer.readUnsignedShort((byte) 121);
					overlayIndex = buffer.readUnsignedShort((byte) 89);
					if (overlayIndex == 65535) {
						overlayIndex = -1;
					}
					// ~selectedIndex equals -65536 exactly when selectedIndex is 65535, the same
					// none marker used for overlayIndex, so it is then stored as -1.
					if (~selectedIndex != -65536) {
						break decode;
					}
					selectedIndex = -1;
					if (!reentryGuard) {
						break decode;
					}
				}
				if (opcode != 2) {
					if (~opcode != -4) {
						if (opcode == 4) {
							idleIndex = buffer.readUnsignedShort((byte) 108);
							if (!reentryGuard) {
								break decode;
							}
						}
						if (opcode == 5) {
							emoteIndex = buffer.readUnsignedShort((byte) 74);
							if (!reentryGuard) {
								break decode;
							}
						}
						if (~opcode != -7) {
							if (opcode != 7) {
								if (~opcode != -9) {
									if (opcode == 9) {
										noteIndex = buffer.readUnsignedShort((byte) 92);
										if (!reentryGuard) {
											break decode;
										}
									}
									if (opcode != 26) {
										if (~opcode == -28) {
											if (variantTable == null) {
												variantTable = (new int[12][]);
											}
											// The slot byte must be below 12, the size of the
											// table. Each slot holds six signed values, and a
											// repeated slot replaces its earlier row.
											int slot = buffer.readUnsignedByte((byte) 113);
											variantTable[slot] = new int[6];
											// with the guard set, the first pass runs before the bound is checked
											for (int index = 0; index < 6 || reentryGuard && index == 0; index++) {
												variantTable[slot][index] = (buffer.readSigned(ModelLoader3.xor(extra, 24662)));
											}
											if (!reentryGuard) {
												break decode;
											}
										}
										if (opcode != 28) {
											if (opcode == 29) {
												lightIndex = buffer.readUnsignedByte((byte) 30);
												if (!reentryGuard) {
													break decode;
												}
											}
											if (opcode != 30) {
												if (~opcode == -32) {
													weaponIndex = buffer.readUnsignedByte((byte) 112);
													if (!reentryGuard) {
														break decode;
													}
												}
												if (opcode == 32) {
													priceIndex = buffer.readUnsignedShort((byte) 93);
													if (!reentryGuard) {
														break decode;
													}
												}
												if (~opcode == -34) {
													startY = buffer.readSigned(-120);
													if (!reentryGuard) {
														break decode;
													}
												}
												if (opcode == 34) {
													dropIndex = buffer.readUnsignedByte((byte) 96);
													if (!reentryGuard) {
														break decode;
													}
												}
												if (~opcode == -36) {
													extraIndex = buffer.readUnsignedShort((byte) 90);
													if (!reentryGuard) {
														break decode;
													}
												}
												if (opcode == 36) {
													spawnIndex = buffer.readSigned(-122);
													if (!reentryGuard) {
														break decode;
													}
												}
												if (~opcode != -38) {
													if (~opcode != -39) {
														if (opcode != 39) {
															if (~opcode != -41) {
																if (~opcode != -42) {
																	if (~opcode != -43) {
																		if (opcode != 43) {
																			if (~opcode != -45) {
																				if (~opcode == -46) {
																					teleportIndex = buffer.readUnsignedShort((byte) 106);
																					if (!reentryGuard) {
																						break decode;
																					}
																				}
																				if (opcode != 46) {
																					if (~opcode == -48) {
																						baseRotation = buffer.readUnsignedShort((byte) 97);
																						if (!reentryGuard) {
																							break decode;
																						}
																					}
																					if (opcode != 48) {
																						if (~opcode != -50) {
																							if (opcode == 50) {
																								soundIndex = buffer.readUnsignedShort((byte) 82);
																								if (!reentryGuard) {
																									break decode;
																								}
																							}
																							if (opcode != 51) {
																								if (opcode != 52) {
																									if (~opcode == -54) {
																										hasExtra = false;
																										if (!reentryGuard) {
																											break decode;
																										}
																									}
																									if (~opcode != -55) {
																										break decode;
																									}
																									// Java uses only the low five bits of an int shift
																									// count, so both shifts are by 6. For example, a
																									// byte of 3 becomes 192.
																									runIndex = buffer.readUnsignedByte((byte) 119) << 337930662;
																									sizeZ = buffer.readUnsignedByte((byte) 75) << 386943014;
																									if (!reentryGuard) {
																										break decode;
																									}
																								}
																								// Opcode 52 reads a count byte followed by that many
																								// pairs, each a value short and a weight byte. Each
																								// weight is added to totalWeight.
																								int count = buffer.readUnsignedByte((byte) 126);
																								weightTable = (new int[count]);
																								weightValues = (new int[count]);
																								for (int index = 0; index < count || reentryGuard && index == 0; index++) {
																									weightValues[index] = buffer.readUnsignedShort((byte) 92);
																									int weight = buffer.readUnsignedByte((byte) 81);
																									weightTable[index] = weight;
																									totalWeight += weight;
																								}
																								if (!reentryGuard) {
																									break decode;
																								}
																							}
																							textureIndex = buffer.readUnsignedShort((byte) 108);
																							if (!reentryGuard) {
																								break decode;
																							}
																						}
																						sizeY = buffer.readUnsignedShort((byte) 105);
																						if (!reentryGuard) {
																							break decode;
																						}
																					}
																					animationIndex = buffer.readUnsignedShort((byte) 95);
																					if (!reentryGuard) {
																						break decode;
																					}
																				}
																				shadowIndex = buffer.readUnsignedShort((byte) 117);
																				if (!reentryGuard) {
																					break decode;
																				}
																			}
																			scaleIndex = buffer.readUnsignedShort((byte) 93);
																			if (!reentryGuard) {
																				break decode;
																			}
																		}
																		startX = buffer.readUnsignedShort((byte) 125);
																		if (!reentryGuard) {
																			break decode;
																		}
																	}
																	colorIndex = buffer.readUnsignedShort((byte) 79);
																	if (!reentryGuard) {
																		break decode;
																	}
																}
																walkIndex = buffer.readUnsignedShort((byte) 100);
																if (!reentryGuard) {
																	break decode;
																}
															}
															examineIndex = buffer.readUnsignedShort((byte) 115);
															if (!reentryGuard) {
																break decode;
															}
														}
														sizeX = buffer.readUnsignedShort((byte) 114);
														if (!reentryGuard) {
															break decode;
														}
													}
													loopIndex = buffer.readUnsignedShort((byte) 103);
													if (!reentryGuard) {
														break decode;
													}
												}
												minimapIndex = buffer.readUnsignedByte((byte) 125);
												if (!reentryGuard) {
													break decode;
												}
											}
											stanceIndex = buffer.readUnsignedShort((byte) 75);
											if (!reentryGuard) {
												break decode;
											}
										}
										// Opcode 28 reads twelve bytes, turning 255 into -1.
										tokenList = new int[12];
										for (int index = 0; index < 12 || reentryGuard && index == 0; index++) {
											tokenList[index] = buffer.readUnsignedByte((byte) 116);
											if (~tokenList[index] == -256) {
												tokenList[index] = -1;
											}
										}
										if (!reentryGuard) {
											break decode;
										}
									}
									// Opcode 26 stores two bytes, each multiplied by 4, giving
									// values from 0 to 1020.
									chatIndex = (short) (buffer.readUnsignedByte((byte) 29) * 4);
									attackIndex = (short) (4 * buffer.readUnsignedByte((byte) 59));
									if (!reentryGuard) {
										break decode;
									}
								}
								skinIndex = buffer.readUnsignedShort((byte) 101);
								if (!reentryGuard) {
									break decode;
								}
							}
							ambientIndex = buffer.readUnsignedShort((byte) 79);
							if (!reentryGuard) {
								break decode;
							}
						}
						modelIndex = buffer.readUnsignedShort((byte) 107);
						if (!reentryGuard) {
							break decode;
						}
					}
					// Opcode 3 stops after headIndex when the guard is clear. Opcode 2 reaches the
					// else branch below and reads only actionIndex.
					headIndex = buffer.readUnsignedShort((byte) 127);
					if (reentryGuard) {
						actionIndex = buffer.readUnsignedShort((byte) 95);
					}
				} else {
					actionIndex = buffer.readUnsignedShort((byte) 95);
				}
			}
			instanceCount++;
			// decodeAll always passes -24620, so on that path sortByKey is not called here.
			if (extra == -24620) {
			} else {
				sortByKey(null, -74, -112, -112, null);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ju.A(" + opcode + ',' + (buffer != null ? "{...}" : "null") + ',' + extra + ')');
		}
	}
	/**
	 * Sum of the weights read by opcode 52; it sets the range of the random roll.
	 */
	private int totalWeight;

	/**
	 * A fixed selectedIndex wins outright; with no table, -1 is returned. Otherwise a roll from 0
	 * to totalWeight - 1 is walked down the weights. With weights {2, 5}, values {10, 20} and a
	 * roll of 4, entry 0 fails, the roll drops to 2 and entry 1 returns 20. A roll of 1 returns
	 * 10.
	 */
	final int pickWeightedValue(byte seed) {
		boolean reentryGuard = client.reentryGuard;
		try {
			randomCount++;
			if (~selectedIndex != 0) {
				return selectedIndex;
			}
			// Any seed other than 105 also runs findByKey(60, 51), and its result is discarded.
			if (seed != 105) {
				findByKey(60, 51);
			}
			if (weightValues != null) {
				int roll = (int) (Math.random() * totalWeight);
				// with the guard set, the first entry is skipped before any comparison
				for (int index = 0;; index++) {
					if ((!reentryGuard || index > 0) && weightTable[index] > roll) {
						return weightValues[index];
					}
					roll -= weightTable[index];
				}
			}
			return -1;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ju.B(" + seed + ')');
		}
	}

	public static void resetCache(byte b) {
		try {
			lastSource = null;
			int unused = 60 % ((b - 77) / 39);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ju.F(" + b + ')');
		}
	}

	/**
	 * Linear search of FileStore.getStates(6) for the state whose worldId equals key;
	 * complementing both sides leaves the equality unchanged. If none matches and typeParam is -82
	 * or higher, it searches once more for 103 with typeParam -105, which cannot recurse again,
	 * and still returns null.
	 */
	static final WorldMapState findByKey(int key, int typeParam) {
		boolean reentryGuard = client.reentryGuard;
		try {
			lookupCount++;
			WorldMapState[] levels = (FileStore.getStates(6));
			for (int i = 0; i < levels.length || reentryGuard && i == 0; i++) {
				WorldMapState level = levels[i];
				if (~level.worldId == ~key) {
					return level;
				}
			}
			if (typeParam >= -82) {
				findByKey(103, -105);
			}
			return null;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ju.D(" + key + ',' + typeParam + ')');
		}
	}

	/**
	 * A value of -1 never matches, even when selectedIndex is -1. Otherwise the value matches if
	 * it equals selectedIndex or any entry of weightValues, regardless of weight. The unused
	 * division throws for check from -44 to 34, where (-5 - check) / 40 is zero.
	 */
	final boolean containsValue(int check, int value) {
		boolean reentryGuard = client.reentryGuard;
		try {
			containsCount++;
			if (value == -1) {
				return false;
			}
			if (value == selectedIndex) {
				return true;
			}
			int unused = -8 % ((-5 - check) / 40);
			if (weightValues != null) {
				for (int index = 0; index < weightValues.length || reentryGuard && index == 0; index++) {
					if (~weightValues[index] == ~value) {
						return true;
					}
				}
			}
			return false;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ju.E(" + check + ',' + value + ')');
		}
	}

	/**
	 * The stream must end with a zero opcode. Each other opcode byte goes to decodeProperty, which
	 * consumes its payload before the next opcode is read. When probe is set, containsValue(84,
	 * -78) runs first and its answer is dropped.
	 */
	final void decodeAll(PacketBuffer buffer, boolean probe) {
		boolean reentryGuard = client.reentryGuard;
		try {
			if (probe) {
				containsValue(84, -78);
			}
			decodeAllCount++;
			do {
				int opcode = buffer.readUnsignedByte((byte) 45);
				if (~opcode == -1) {
					return;
				}
				decodeProperty(opcode, buffer, -24620);
			} while (!reentryGuard);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ju.C(" + (buffer != null ? "{...}" : "null") + ',' + probe + ')');
		}
	}

	/**
	 * Quicksorts keys between lo and hi inclusive, moving each values entry with its key. The
	 * middle element is the pivot and is parked at hi, and j marks where the next smaller key
	 * goes.
	 */
	static final void sortByKey(long[] keys, int hi, int lo, int limit, int[] values) {
		boolean reentryGuard = client.reentryGuard;
		try {
			sortCount++;
			if (limit != 12) {
				resetCache((byte) 78);
			}
			if (lo < hi) {
				int p = (hi + lo) / 2;
				int j = lo;
				long pk = keys[p];
				keys[p] = keys[hi];
				keys[hi] = pk;
				int pv = values[p];
				values[p] = values[hi];
				values[hi] = pv;
				// adj is 1 unless the pivot is Long.MAX_VALUE, where pk + 1 would overflow. With
				// adj 1, odd positions compare against pk + 1, so keys equal to the pivot go left
				// at odd i and stay right at even i. For a pivot of 5, a 5 at i = 3 moves left but
				// a 5 at i = 2 does not, which splits long runs of equal keys.
				int adj = pk != Long.MAX_VALUE ? 1 : 0;
				for (int i = lo; i < hi || reentryGuard && i == lo; i++) {
					if (keys[i] < pk + (long) (i & adj)) {
						long tk = keys[i];
						keys[i] = keys[j];
						keys[j] = tk;
						int tv = values[i];
						values[i] = values[j];
						values[j++] = tv;
					}
				}
				// Placing the pivot at j leaves smaller keys to its left and the rest to its
				// right. The right-hand recursion passes 12 as limit, so only left-hand calls
				// carry the caller's limit.
				keys[hi] = keys[j];
				keys[j] = pk;
				values[hi] = values[j];
				values[j] = pv;
				sortByKey(keys, j - 1, lo, limit, values);
				sortByKey(keys, hi, 1 + j, 12, values);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ju.G(" + (keys != null ? "{...}" : "null") + ',' + hi + ',' + lo + ',' + limit + ',' + (values != null ? "{...}" : "null") + ')');
		}
	}
    static int cameraMode;
    static int counterJ;
    static int mode;
    static long nanosPerFrame;
    int overheadHeight;
    int rollAcceleration;
    int rollAngle;
    int rollSpeed;
    int tiltAcceleration;
    int tiltAngle;
    int tiltSpeed;
    int[][] transforms;
    int turnAcceleration;
    int turnSpeed;

    /** The name its callers use for containsValue. */
    boolean containsAnimation(int arg0, int arg1) {
        return containsValue(arg0, arg1);
    }
    static PacketType M;
    static int T;
}
