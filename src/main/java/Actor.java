/**
 * Keeps the per-actor state the scene uses each cycle: a heading that eases toward a target
 * facing, roll and tilt that follow turning, tile bounds taken from world position and footprint
 * size, four timed hit slots and two spot-animation slots. turnTowards or setYaw sets facing,
 * updateRotation steps the movement smoother toward it and drives locoBuffer and moveBuffer, and
 * applyTransform then rotates a model by those two values. updateBounds turns worldX/worldZ and
 * size into tile bounds, widened by getCollisionFlags, and computeBounds and updateModels read
 * those bounds, so they should be refreshed first. Turning parameters come from getLocDef, which
 * resolves the subclass's getTargetIndex to a definition or a fallback. Most methods bump a static
 * counter and rewrap any RuntimeException with a label and the arguments.
 */
abstract class Actor extends SceneEntity {

	FrameRef[] slots;
	int animation = -1;
	static int finalizeCount;
	/**
	 * Spot-animation id of the primary slot set by setGraphic, or -1 when the slot is empty.
	 */
	int targetIndex;
	static int graphicCount;
	int pathIndex;
	int dirX;
	int pendingDelay;
	int targetStartCycle;
	static int applyCount;
	int frameIndex;
	int moveFlag;
	int walkFlag;
	int targetParam;
	int turnTarget;
	int runFlag;
	int idleFlag;
	int moveState;
	int targetDelta;
	int stepDelta = 0;
	static int renderCount;
	int speedTicks;
	int moveDirection;
	/**
	 * Four movement bits (1, 2, 4, 8) that getCollisionFlags rotates by the current heading; 0
	 * disables the bounds widening in updateBounds.
	 */
	int moveMask;
	static int locDefCount;
	/**
	 * hitDamage, hitTimes and slotTimes are parallel four-entry arrays indexed by hit slot;
	 * queueHit fills them together.
	 */
	int[] hitDamage;
	int hitCount;
	int hitOffset;
	static int resetCount;
	int healthBarTicks;
	/**
	 * Footprint in tiles; updateBounds derives the half-extent from it, so it is at least 1 for
	 * sensible bounds.
	 */
	private int size;
	static int heightCount;
	/**
	 * Static one-element buffer that releaseBuffer and initTables may drop to null; any reader
	 * must allow for null.
	 */
	static int[] clearBuffer = new int[1];
	int flagA;
	int targetSlot;
	static int rotationCount;
	/**
	 * Spot-animation id of the secondary slot set by setGraphic, or -1 when the slot is empty.
	 */
	int destIndex;
	int tickAcc;
	boolean movable;
	/**
	 * Target heading on a 16384-unit circle; turnTowards may store it outside 0..16383 so the
	 * smoother takes the short way round.
	 */
	int facing;
	int moveTimer;
	int nudge;
	static int faceCount;
	int pauseTicks;
	/**
	 * Cycle at which each hit slot becomes free again; a slot is reusable once the current cycle
	 * reaches this value.
	 */
	int[] slotTimes;
	int spawnTicks;
	int hitTicks;
	boolean visible;
	int hpBar;
	int verticalOffset;
	int moveResult;
	int elevation;
	byte yawBlend;
	static int turnCount;
	int maxHealth;
	static int tiltCount;
	int destStartCycle;
	int destOffset;
	static int collisionFlagCount;
	/**
	 * Smoother for the heading; updateRotation moves it toward facing and getCollisionFlags reads
	 * its position.
	 */
	CameraSmoother movement;
	byte moveStyle;
	int hbValue;
	int idleTicks;
	static int sizeCount;
	int lockTicks;
	int roll;
	int pitchTarget;
	static int tableCount;
	int sprintTicks;
	int walkTimer;
	int destHeight;
	int targetHeight;
	int sequence;
	boolean running;
	int hpTicks;
	int lastAnim;
	int idleDelay;
	/**
	 * -32768 means unset; getOverheadHeight then returns 200 instead of the negated limit.
	 */
	int heightLimit;
	int[] hitTimes;
	byte renderMode;
	int attackIndex;
	int pitch;
	static int sizeQueryCount;
	static int boundsUpdateCount;
	byte effectMode;
	int destParam;
	static int hitQueueCount;
	int headingTarget;
	String label;
	int npcId;
	/**
	 * Fallback turn speed and acceleration for updateRotation when the definition's turnSpeed is
	 * 0; a value of 0 here also makes turnTowards do nothing in that case.
	 */
	int scale;
	/**
	 * Roll smoother: updateRotation eases it toward plus or minus rollAngle while turning and back
	 * to 0 afterwards; applyTransform reads it as the roll.
	 */
	private CameraSmoother locoBuffer;
	/**
	 * Tilt smoother, driven toward tiltAngle while turning and back to 0 afterwards;
	 * applyTransform passes it to the model's setYaw.
	 */
	private CameraSmoother moveBuffer;
	/**
	 * Effect state built by updateModels when any model in slots 0, 1 or 3 supplies effects or
	 * frame tables; replaced once it reports finished.
	 */
	LevelState model;
	int shadowSize;
	/**
	 * Optional box that updateBounds merges into the tile bounds; null leaves the bounds as
	 * computed from position and size.
	 */
	Session collision;
	int[] pathX;
	int lastMoveTime;
	int[] pathZ;
	int pathTicks;
	byte[] pathType;
	int stepCounter;
	boolean dirty;
	ModelHandle[] models;

	public Actor() {
		super(0, 0, 0, 0, 0, 0, 0, 0,
				false, (byte) 0);
		pendingDelay = 0;
		moveState = 0;
		slots = new FrameRef[12];
		moveFlag = -1;
		runFlag = -1;
		moveDirection = 0;
		idleFlag = -1;
		visible = false;
		hitTicks = 0;
		// -1000 acts as a far-off starting value for this tick counter, as does turnTarget below.
		speedTicks = -1000;
		slotTimes = new int[4];
		targetIndex = -1;
		moveResult = 0;
		nudge = 0;
		idleTicks = 0;
		targetSlot = -1;
		healthBarTicks = 0;
		lockTicks = 0;
		moveTimer = 0;
		walkTimer = 0;
		walkFlag = -1;
		flagA = 0;
		movable = true;
		yawBlend = (byte) 0;
		sprintTicks = 0;
		idleDelay = 0;
		running = false;
		hbValue = 0;
		turnTarget = -1000;
		sequence = -1;
		// -1 is no animation, as Scene tests it; the field lives in SceneEntity.
		animationId = -1;
		elevation = 0;
		hitTimes = new int[4];
		// The marker getOverheadHeight checks to fall back to a height of 200.
		heightLimit = -32768;
		attackIndex = -1;
		hpTicks = 0;
		destIndex = -1;
		moveMask = 0;
		lastAnim = -1;
		maxHealth = 100;
		label = null;
		size = 1;
		// Four hit slots; queueHit's loop stops at index 4, so these three arrays must stay the
		// same length.
		hitDamage = new int[4];
		npcId = -1;
		// 256 is the fallback turn speed and acceleration used when a definition has no turnSpeed.
		scale = 256;
		movement = new CameraSmoother();
		locoBuffer = new CameraSmoother();
		moveBuffer = new CameraSmoother();
		// pathX, pathZ and pathType each hold 10 waypoints and are kept at the same length.
		pathZ = new int[10];
		shadowSize = 0;
		pathTicks = 0;
		pathType = new byte[10];
		lastMoveTime = 0;
		stepCounter = 0;
		pathX = new int[10];
		models = new ModelHandle[4];
		dirty = false;
	}

	/**
	 * Drops the static clearBuffer on every call; the byte argument only picks a redundant branch.
	 */
	public static void releaseBuffer(final byte i) {
		try {
			if (i < 121)
				clearBuffer = null;
			clearBuffer = null;
		} catch (final RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "be.EA(" + i + ')');
		}
	}

	/**
	 * Clears the path timers; an argument of 41 or less also recomputes the tile bounds through
	 * updateBounds(58).
	 */
	final void resetPath(final int i) {
		try {
			lastMoveTime = 0;
			if (i <= 41)
				updateBounds(58);
			stepCounter = 0;
			resetCount++;
		} catch (final RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "be.HA(" + i + ')');
		}
	}

	/**
	 * Advances the heading one step toward facing and returns how far it moved, also easing roll
	 * and tilt; callers must pass a value below -117, otherwise 92 is returned with no state
	 * changed.
	 */
	final int updateRotation(final int i) {
		final boolean flag = client.reentryGuard;
		try {
			rotationCount++;
			final PropertyDecoder e = getLocDef(true);
			final int start = movement.position;
			if (i >= -117)
				return 92;
			boolean moving;
			// A definition without its own turnSpeed turns using scale for both acceleration and
			// speed.
			if (e.turnSpeed != 0) {
				moving = movement.moveToward(true, e.turnAcceleration, facing, e.turnSpeed);
				if (flag)
					moving = movement.moveToward(true, scale, facing, scale);
			} else
				moving = movement.moveToward(true, scale, facing, scale);
			// Positive delta means the heading increased this step; 0 means it has arrived, so it
			// is snapped to facing and moveTimer restarts.
			final int delta = -start + movement.position;
			if (delta != 0) {
				moveTimer++;
				if (flag) {
					moveTimer = 0;
					movement.setPosition(98, facing);
				}
			} else {
				moveTimer = 0;
				movement.setPosition(98, facing);
			}
			// While still turning, roll leans toward +rollAngle for a positive delta and
			// -rollAngle otherwise, and tilt heads to tiltAngle; the return skips the easing back
			// below, so roll and tilt hold while the turn lasts.
			if (moving) {
				if (~e.rollSpeed != -1) {
					if (delta > 0) {
						locoBuffer.moveToward(true, e.rollAcceleration, e.rollAngle, e.rollSpeed);
						if (flag)
							locoBuffer.moveToward(true, e.rollAcceleration, -e.rollAngle, e.rollSpeed);
					} else
						locoBuffer.moveToward(true, e.rollAcceleration, -e.rollAngle, e.rollSpeed);
				}
				if (~e.tiltSpeed == -1)
					return delta;
				moveBuffer.moveToward(true, e.tiltAcceleration, e.tiltAngle, e.tiltSpeed);
				if (!flag)
					return delta;
			}
			// Once the turn is over, roll and tilt ease back to 0 at their own speeds, or snap to
			// 0 when that speed is 0.
			if (e.rollSpeed != 0) {
				locoBuffer.moveToward(true, e.rollAcceleration, 0, e.rollSpeed);
				if (flag)
					locoBuffer.setPosition(96, 0);
			} else
				locoBuffer.setPosition(96, 0);
			if (e.tiltSpeed != 0) {
				moveBuffer.moveToward(true, e.tiltAcceleration, 0, e.tiltSpeed);
				if (!flag)
					return delta;
			}
			moveBuffer.setPosition(-117, 0);
			return delta;
		} catch (final RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "be.SA(" + i + ')');
		}
	}

	/**
	 * Starts a spot animation in the primary slot (targetIndex) or the secondary one (destIndex),
	 * unless the running one outranks it; packed carries the start delay in its low 16 bits and a
	 * height in its high 16 bits.
	 */
	final void setGraphic(final boolean primary, final int param, final int id, final int packed, final int check) {
		try {
			graphicCount++;
			final int current = !primary ? destIndex : targetIndex;
			// Callers pass -30412; any other value first runs computeBounds with fixed arguments.
			if (check != -30412)
				computeBounds(-53, -55, -19, -86, 96, -41);
			// The checks below only apply when both the new and the current id are real; an empty
			// slot or an id of -1 always goes straight to the assignment.
			if (~id != 0 && current != -1) {
				if (~id != ~current) {
					final SpotAnimation next = Sequence.spotAnimations.get(id, 5);
					final SpotAnimation active = Sequence.spotAnimations.get(current, 5);
					if (~next.sequenceId != 0 && active.sequenceId != -1) {
						final Sequence nextSequence = SequenceCache.sequences.get(next.sequenceId, (byte) 13);
						// a lower-priority sequence does not replace the running one
						if (~SequenceCache.sequences.get(active.sequenceId, (byte) 13).priority < ~nextSequence.priority)
							return;
					}
				} else {
					// With check equal to -30412, this XOR gives 5, the same second argument as
					// the other lookups.
					final SpotAnimation same = Sequence.spotAnimations.get(id, check ^ 0xffff8931);
					if (same.restartable && ~same.sequenceId != 0) {
						final int mode = SequenceCache.sequences.get(same.sequenceId, (byte) 13).restartMode;
						// Restart mode 0 keeps the running animation untouched; mode 2 only clears
						// one counter (flagA for primary, moveResult for secondary); any other
						// mode falls through and restarts it.
						if (~mode == -1)
							return;
						if (mode == 2) {
							if (primary) {
								flagA = 0;
								return;
							}
							moveResult = 0;
							return;
						}
					}
				}
			}
			// The shift of 16 takes the high half of packed. Example: packed 0x00280005 at cycle
			// 1000 gives start cycle 1005 and height 0x28 (40), and the slot's state becomes -1
			// because the start lies in the future.
			final int cycle = ClientState.currentCycle;
			if (primary) {
				moveFlag = 1;
				walkTimer = 0;
				targetStartCycle = (0xffff & packed) + cycle;
				targetHeight = packed >> -199781264;
				moveState = 0;
				targetIndex = id;
				targetParam = param;
				if (~targetStartCycle < ~cycle)
					moveState = -1;
				// Sounds play only when the animation starts on this exact cycle and its sequence
				// has frames; a delayed start plays none here.
				if (targetIndex != -1 && ~targetStartCycle == ~cycle) {
					final int sequenceId = Sequence.spotAnimations.get(targetIndex, 5).sequenceId;
					if (sequenceId != -1) {
						final Sequence definition = SequenceCache.sequences.get(sequenceId, (byte) 13);
						if (definition != null && definition.frames != null) {
							SequenceSounds.play(worldX, plane, Login.localPlayer == this, (byte) -124, 0, definition,
									worldZ);
							return;
						}
						return;
					}
				}
				return;
			}
			// The secondary slot mirrors the primary branch, storing into the dest fields and
			// moveDirection instead.
			moveDirection = 0;
			pendingDelay = 0;
			attackIndex = 1;
			destParam = param;
			destStartCycle = cycle + (packed & 0xffff);
			destIndex = id;
			destHeight = packed >> -1058485168;
			if (destStartCycle > cycle)
				moveDirection = -1;
			if (~destIndex != 0 && destStartCycle == cycle) {
				final int sequenceId = Sequence.spotAnimations.get(destIndex, 5).sequenceId;
				if (~sequenceId != 0) {
					final Sequence definition = SequenceCache.sequences.get(sequenceId, (byte) 13);
					if (definition != null && definition.frames != null) {
						SequenceSounds.play(worldX, plane, this == Login.localPlayer, (byte) -122, 0, definition,
								worldZ);
						return;
					}
				}
			}
		} catch (final RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					"be.OA(" + primary + ',' + param + ',' + id + ',' + packed + ',' + check + ')');
		}
	}

	/**
	 * Supplied by subclasses; not called in this class.
	 */
	abstract int getEntityIndex(int value);

	/**
	 * Stores the tile footprint that updateBounds and getSize use; pad plays no part in the stored
	 * value.
	 */
	final void setSize(final int size, final byte pad) {
		try {
			sizeCount++;
			this.size = size;
			final int i = -82 % ((pad + 58) / 50);
		} catch (final RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "be.PA(" + size + ',' + pad + ')');
		}
	}

	/**
	 * Subclasses return the definition index for getLocDef, or -1 to use the fallback definition.
	 */
	abstract int getTargetIndex(byte status);

	/**
	 * Sets facing so the heading turns the short way toward yaw; callers pass check 28, any other
	 * value first calls resetPath(47).
	 */
	final void turnTowards(final byte check, final int yaw) {
		try {
			if (check != 28)
				resetPath(47);
			turnCount++;
			final PropertyDecoder e = getLocDef(true);
			// An actor with no turnSpeed and scale 0 has no way to turn, so facing is left as is.
			if (e.turnSpeed == 0 && ~scale == -1)
				return;
			movement.clearFlags((byte) -99);
			// The difference is wrapped to 0..16383 and anything above half a turn is taken as a
			// negative turn. Example: position 1000, yaw 15000 gives diff 14000, so facing becomes
			// -1384, turning 2384 units back rather than 14000 forward.
			final int diff = yaw + -movement.position & 0x3fff;
			if (~diff < -8193)
				facing = movement.position + diff - 16384;
			else
				facing = movement.position - -diff;
		} catch (final RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "be.QA(" + check + ',' + yaw + ')');
		}
	}

	/**
	 * Returns the turning and height definition for this actor; every call shown passes true, so
	 * the moveTimer write never happens in this file.
	 */
	final PropertyDecoder getLocDef(final boolean load) {
		try {
			locDefCount++;
			final int i = getTargetIndex((byte) 108);
			if (!load)
				moveTimer = 106;
			// Subclasses signal "no definition" with -1 and get the shared defaults.
			if (i == -1)
				return PropertyDefaults.fallback;
			return ResourceLoader.pendingSlot.queueRequest(260522, i);
		} catch (final RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "be.IA(" + load + ')');
		}
	}

	/**
	 * Stores a hit in the first free slot for 70 cycles; when all four are busy the hit is
	 * dropped. Example: at cycle 500 with all slots free, slot 0 takes it and frees at 570, and a
	 * second hit at 510 goes to slot 1.
	 */
	final void queueHit(final int cycle, final int type, final int damage, final int duration) {
		boolean flag = client.reentryGuard;
		try {
			hitQueueCount++;
			if (type != -1)
				animation = 123;
			int i = 0;
			do {
				if (flag) {
					flag = false;
				} else {
					if (i >= 4)
						return;
					flag = false;
				}
				// A slot is free when the given cycle has reached its stored free-again cycle.
				if (~cycle <= ~slotTimes[i]) {
					hitDamage[i] = damage;
					hitTimes[i] = duration;
					slotTimes[i] = cycle + 70;
					return;
				}
				i++;
				flag = false;
			} while (true);
		} catch (final RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					"be.KA(" + cycle + ',' + type + ',' + damage + ',' + duration + ')');
		}
	}

	/**
	 * Returns the footprint set by setSize, 1 by default; callers pass 0 here.
	 */
	int getSize(final int status) {
		try {
			sizeQueryCount++;
			if (status != 0)
				moveBuffer = null;
			return size;
		} catch (final RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "be.LA(" + status + ')');
		}
	}

	/**
	 * Recomputes the tile bounds from world position and size, widens them by the collision flags,
	 * then merges in the collision box.
	 */
	final void updateBounds(final int i) {
		try {
			boundsUpdateCount++;
			// Half-extent in world units: the shift of 6 gives (size - 1) * 64 + 60. The shifts of
			// 7 below divide by 128. Example: size 1 at worldX 1000 gives tiles 940>>7 = 7 to
			// 1060>>7 = 8; size 2 gives 876>>7 = 6 to 1124>>7 = 8.
			final int size = (-1 + this.size << 424078694) - -60;
			if (i != -25405)
				getLocDef(true);
			minTileX = (short) (worldX + -size >> -1910943129);
			maxTileX = (short) (worldX + size >> -621565081);
			minTileZ = (short) (worldZ + -size >> 1620643367);
			maxTileZ = (short) (worldZ + size >> -1095986969);
			// Each collision bit pushes one edge out by a tile: 1 to +X, 2 to -X, 4 to +Z, 8 to
			// -Z.
			if (~moveMask != -1) {
				final int flags = getCollisionFlags(-66);
				if ((flags & 0x8) != 0)
					minTileZ--;
				if ((flags & 0x1) != 0)
					maxTileX++;
				if ((flags & 0x2) != 0)
					minTileX--;
				if (~(0x4 & flags) != -1)
					maxTileZ++;
			}
			// Minimum and maximum are taken edge by edge, so the result covers both the computed
			// bounds and the collision box.
			if (collision == null)
				return;
			if (minTileZ > collision.minZ)
				minTileZ = (short) collision.minZ;
			if (collision.maxX > maxTileX)
				maxTileX = (short) collision.maxX;
			if (maxTileZ < collision.maxZ)
				maxTileZ = (short) collision.maxZ;
			if (~collision.minX <= ~minTileX)
				return;
			minTileX = (short) collision.minX;
		} catch (final RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "be.CA(" + i + ')');
		}
	}

	/**
	 * Gathers effects and frame tables from models in slots 0, 1 and 3 (slot 2 is not read), feeds
	 * them to the effect state, then passes the tile bounds to it; the parameter hides the field
	 * of the same name.
	 */
	final void updateModels(final boolean sprite, final byte renderLayers, final Toolkit rctx, final ModelHandle[] models) {
		try {
			collect: {
				// In sprite mode an existing effect state only gets its start time reset and
				// nothing is gathered.
				if (sprite) {
					if (model == null)
						break collect;
					model.setStartTime((long) ClientState.currentCycle);
					if (!client.reentryGuard)
						break collect;
				}
				// Gathering happens only when slot 0 holds a model; otherwise the effect state is
				// left as it is.
				final ModelHandle first = models[0];
				final ModelHandle second = models[1];
				final ModelHandle fourth = models[3];
				if (first != null) {
					int effectCount = 0;
					int effectSources = 0;
					int frameTableCount = 0;
					int frameTableSources = 0;
					final Effect[] effects = first.getModels();
					final VertexEffector[] frameTables = first.getTextures();
					if (effects != null) {
						effectSources++;
						effectCount += effects.length;
					}
					if (frameTables != null) {
						frameTableSources++;
						frameTableCount += frameTables.length;
					}
					Effect[] secondEffects = null;
					VertexEffector[] secondFrameTables = null;
					if (second != null) {
						secondEffects = second.getModels();
						secondFrameTables = second.getTextures();
					}
					if (secondFrameTables != null) {
						frameTableSources++;
						frameTableCount += secondFrameTables.length;
					}
					if (secondEffects != null) {
						effectCount += secondEffects.length;
						effectSources++;
					}
					Effect[] fourthEffects = null;
					VertexEffector[] fourthFrameTables = null;
					if (fourth != null) {
						fourthEffects = fourth.getModels();
						fourthFrameTables = fourth.getTextures();
					}
					if (fourthEffects != null) {
						effectCount += fourthEffects.length;
						effectSources++;
					}
					if (fourthFrameTables != null) {
						frameTableCount += fourthFrameTables.length;
						frameTableSources++;
					}
					// A new effect state is made only when there is something to process and the
					// old one is missing or finished.
					if ((model == null || model.finished) && (~effectSources < -1 || frameTableSources > 0))
						model = LevelState.create(ClientState.currentCycle);
					if (model != null) {
						Effect[] allEffects;
						// a single source is passed through, several are concatenated
						if (~effectSources != -2) {
							allEffects = new Effect[effectCount];
							int pos = 0;
							if (effects != null) {
								ArrayUtil.copy(effects, 0, allEffects, pos, effects.length);
								pos += effects.length;
							}
							if (secondEffects != null) {
								ArrayUtil.copy(secondEffects, 0, allEffects, pos, secondEffects.length);
								pos += secondEffects.length;
							}
							if (fourthEffects != null)
								ArrayUtil.copy(fourthEffects, 0, allEffects, pos, fourthEffects.length);
						} else if (secondEffects == null) {
							if (fourthEffects != null)
								allEffects = fourthEffects;
							else
								allEffects = effects;
						} else
							allEffects = secondEffects;
						VertexEffector[] allFrameTables;
						if (~frameTableSources != -2) {
							allFrameTables = new VertexEffector[frameTableCount];
							int pos = 0;
							if (frameTables != null) {
								ArrayUtil.copy(frameTables, 0, allFrameTables, pos, frameTables.length);
								pos += frameTables.length;
							}
							if (secondFrameTables != null) {
								ArrayUtil.copy(secondFrameTables, 0, allFrameTables, pos, secondFrameTables.length);
								pos += secondFrameTables.length;
							}
							if (fourthFrameTables != null)
								ArrayUtil.copy(fourthFrameTables, 0, allFrameTables, pos, fourthFrameTables.length);
						} else if (secondFrameTables != null)
							allFrameTables = secondFrameTables;
						else if (fourthFrameTables != null)
							allFrameTables = fourthFrameTables;
						else
							allFrameTables = frameTables;
						// Sources are combined in slot order 0, 1, 3; with no source at all a
						// zero-length array is passed.
						model.process(rctx, ClientState.currentCycle, allEffects, allFrameTables, false);
					}
					dirty = true;
				}
			}
			renderCount++;
			// Runs every call, so the effect state tracks the latest bounds from updateBounds.
			if (model != null)
				model.setBounds(plane, minTileZ, maxTileZ, minTileX, maxTileX);
			// A value below 105 also makes a getTargetIndex call whose result is not used.
			if (renderLayers >= 105)
				return;
			getTargetIndex((byte) -29);
		} catch (final RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					"be.JA(" + sprite + ',' + renderLayers + ',' + (rctx != null ? "{...}" : "null") + ','
							+ (models != null ? "{...}" : "null") + ')');
		}
	}

	/**
	 * Works out in which world directions the movement bits point for the current heading, then
	 * drops any direction blocked by the scene edge or a wall tile beside the bounds; bits are 1
	 * +X, 2 -X, 4 +Z, 8 -Z.
	 */
	final int getCollisionFlags(final int i) {
		final boolean flag = client.reentryGuard;
		try {
			collisionFlagCount++;
			if (moveMask == 0)
				return 0;
			final int heading = movement.getPosition((byte) -92);
			final int check = 110 / ((56 - i) / 61);
			boolean plusX = false;
			boolean plusZ = false;
			boolean minusX = false;
			boolean minusZ = false;
			// Four overlapping heading sectors each map the mask bits to a different rotation;
			// headings in an overlap, such as 10000 lying in both the first and second sectors,
			// get the OR of both mappings.
			if (heading > 5120 && ~heading > -11265) {
				if (~(moveMask & 0x8) != -1)
					plusZ = true;
				if ((moveMask & 0x2) != 0)
					minusX = true;
				if (~(0x4 & moveMask) != -1)
					minusZ = true;
				if (~(moveMask & 0x1) != -1)
					plusX = true;
			}
			if (heading > 9216 && ~heading > -15361) {
				if ((moveMask & 0x2) != 0)
					minusZ = true;
				if (~(0x8 & moveMask) != -1)
					minusX = true;
				if (~(0x1 & moveMask) != -1)
					plusZ = true;
				if (~(0x4 & moveMask) != -1)
					plusX = true;
			}
			// The sector around heading 0 wraps: above 13312 or below 3072.
			if (heading > 13312 || ~heading > -3073) {
				if (~(0x2 & moveMask) != -1)
					plusX = true;
				if ((moveMask & 0x1) != 0)
					minusX = true;
				if (~(moveMask & 0x4) != -1)
					plusZ = true;
				if ((0x8 & moveMask) != 0)
					minusZ = true;
			}
			if (heading > 1024 && heading < 7168) {
				if ((0x4 & moveMask) != 0)
					minusX = true;
				if (~(moveMask & 0x2) != -1)
					plusZ = true;
				if (~(0x1 & moveMask) != -1)
					minusZ = true;
				if ((moveMask & 0x8) != 0)
					plusX = true;
			}
			// A direction is cancelled when the bounds already touch that edge of the scene or any
			// tile in the next column or row holds a wall or second wall.
			plusXCheck: {
				if (plusX) {
					if (ModelLoader2.sceneWidth - 1 <= maxTileX) {
						plusX = false;
						if (!flag)
							break plusXCheck;
					}
					int z = minTileZ;
					boolean scan = !flag;
					while (true) {
						if (scan) {
							// Only tiles from minTileZ to maxTileZ that lie inside the map depth
							// are checked, and negative rows are skipped.
							if (~z >= ~maxTileZ && MapSize.depth > z) {
								scan = false;
								continue;
							}
							break;
						}
						if (~z <= -1) {
							final Tile tile = TileLookup.getTile(plane, z, 1 + maxTileX);
							if (tile != null && (tile.wall != null || tile.secondWall != null)) {
								plusX = false;
								if (!flag)
									break;
							}
						}
						z++;
						scan = true;
					}
				}
			}
			minusXCheck: {
				if (minusX) {
					if (minTileX <= 0) {
						minusX = false;
						if (!flag)
							break minusXCheck;
					}
					int z = minTileZ;
					boolean scan = !flag;
					while (true) {
						if (scan) {
							if (~z >= ~maxTileZ && ~MapSize.depth < ~z) {
								scan = false;
								continue;
							}
							break;
						}
						if (~z <= -1) {
							final Tile tile = TileLookup.getTile(plane, z, minTileX - 1);
							if (tile != null && (tile.wall != null || tile.secondWall != null)) {
								minusX = false;
								if (!flag)
									break;
							}
						}
						z++;
						scan = true;
					}
				}
			}
			plusZCheck: {
				if (plusZ) {
					// The Z checks scan columns minTileX..maxTileX instead, capped at sceneWidth,
					// looking one row beyond the edge.
					if (~maxTileZ <= ~(-1 + MapSize.depth)) {
						plusZ = false;
						if (!flag)
							break plusZCheck;
					}
					int x = minTileX;
					boolean scan = !flag;
					while (true) {
						if (scan) {
							if (~x >= ~maxTileX && ~ModelLoader2.sceneWidth < ~x) {
								scan = false;
								continue;
							}
							break;
						}
						if (~x <= -1) {
							final Tile tile = TileLookup.getTile(plane, 1 + maxTileZ, x);
							if (tile != null && (tile.wall != null || tile.secondWall != null)) {
								plusZ = false;
								if (!flag)
									break;
							}
						}
						x++;
						scan = true;
					}
				}
			}
			minusZCheck: {
				if (minusZ) {
					if (~minTileZ >= -1) {
						minusZ = false;
						if (!flag)
							break minusZCheck;
					}
					int x = minTileX;
					boolean scan = !flag;
					while (true) {
						if (scan) {
							if (x <= maxTileX && x < ModelLoader2.sceneWidth) {
								scan = false;
								continue;
							}
							break;
						}
						if (~x <= -1) {
							final Tile tile = TileLookup.getTile(plane, minTileZ - 1, x);
							if (tile != null && (tile.wall != null || tile.secondWall != null)) {
								minusZ = false;
								if (!flag)
									break;
							}
						}
						x++;
						scan = true;
					}
				}
			}
			// Only directions that pass both tests are reported; updateBounds uses them to push
			// its edges out.
			int result = 0;
			if (plusX)
				result |= 0x1;
			if (minusX)
				result |= 0x2;
			if (plusZ)
				result |= 0x4;
			if (minusZ)
				result |= 0x8;
			return result;
		} catch (final RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "be.FA(" + i + ')');
		}
	}

	/**
	 * Snaps both facing and the heading to yaw with no easing, wrapped to 0..16383 (for example
	 * 16500 becomes 116).
	 */
	final void setYaw(final boolean dirtyLayers, final int yaw, final int check) {
		try {
			if (check >= -92)
				movement = null;
			faceCount++;
			final PropertyDecoder e = getLocDef(true);
			// Without dirtyLayers the snap needs a nonzero turnSpeed or scale, as in turnTowards.
			if (dirtyLayers || ~e.turnSpeed != -1 || ~scale != -1) {
				facing = yaw & 0x3fff;
				movement.setPosition(123, facing);
			}
		} catch (final RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					"be.NA(" + dirtyLayers + ',' + yaw + ',' + check + ')');
		}
	}

	// Rebuilds the fixed-point scale tables; both sizes share one table when they are equal.
	static final void initTables(final int countB, final int countA, final byte layersB) {
		// The shift of 12 makes each entry i * 4096 / count. Example: count 128 gives rowScale[64]
		// = 2048, rowMask 127 and rowStride 4096.
		final boolean flag = client.reentryGuard;
		try {
			if (layersB != 9)
				clearBuffer = null;
			// Row tables are rebuilt only when the row count changes, and their size, mask and
			// stride are updated once the fill is done.
			if (countA != SizeState.rowSize) {
				ScaleTable.rowScale = new int[countA];
				int i = 0;
				boolean bound = !flag;
				while (true) {
					if (bound) {
						if (~i <= ~countA) {
							MaskState.rowMask = countA - 1;
							StrideState.rowStride = countA * 32;
							SizeState.rowSize = countA;
							break;
						}
						bound = false;
					} else {
						ScaleTable.rowScale[i] = (i << -1527356308) / countA;
						i++;
						bound = true;
					}
				}
			}
			tableCount++;
			// No column work when the column size already matches.
			if (~ColumnState.columnSize == ~countB)
				return;
			// A column count different from the row count gets its own table and returns early; an
			// equal count drops to the shared assignment below.
			if (countB != SizeState.rowSize) {
				ColumnTable.columnScale = new int[countB];
				int i = 0;
				boolean bound = !flag;
				while (true) {
					if (bound) {
						if (~countB >= ~i) {
							if (flag)
								break;
							ColumnState.columnSize = countB;
							ColumnMask.columnMask = countB - 1;
							return;
						}
						bound = false;
					} else {
						ColumnTable.columnScale[i] = (i << 272309516) / countB;
						i++;
						bound = true;
					}
				}
			}
			ColumnTable.columnScale = ScaleTable.rowScale;
			ColumnState.columnSize = countB;
			ColumnMask.columnMask = countB - 1;
		} catch (final RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					"be.MA(" + countB + ',' + countA + ',' + layersB + ')');
		}
	}

	/**
	 * Rotates the model by the roll and tilt smoothers around its mid-height: shift down by half
	 * the pivot, rotate, shift back, so the model stays centred; nothing happens when the roll
	 * equals rollTarget and tilt is 0.
	 */
	final void applyTransform(final int rollTarget, final ModelHandle model) {
		try {
			Actor.applyCount++;
			final int curX = locoBuffer.position;
			final int curY = moveBuffer.position;
			if (curX != rollTarget || curY != 0) {
				final int pivot = model.getPivot() / 2;
				model.setPosition(0, -pivot, 0);
				model.setRoll(0x3fff & curX);
				model.setYaw(0x3fff & curY);
				model.setPosition(0, pivot, 0);
			}
		} catch (final RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					"be.AA(" + rollTarget + ',' + (model != null ? "{...}" : "null") + ')');
		}
	}

	/**
	 * Returns the definition's overhead height unless it equals i; then returns 200 when
	 * heightLimit is still the -32768 marker, or else the negated heightLimit.
	 */
	int getOverheadHeight(final int i) {
		try {
			Actor.heightCount++;
			final PropertyDecoder e = getLocDef(true);
			if (i != e.overheadHeight)
				return e.overheadHeight;
			if (~heightLimit == 32767)
				return 200;
			return -heightLimit;
		} catch (final RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "be.DA(" + i + ')');
		}
	}

	// Samples the ground height under the four corners to derive pitch, roll and vertical offset.
	final void computeBounds(final int boundsHeight, final int pitchMin, final int salt, final int angle, final int yawLimit,
			final int boundsWidth) {
		final boolean flag = client.reentryGuard;
		try {
			tiltCount++;
			// The shift of 1 halves the sums, giving the middle tile of the bounds, which is
			// passed to each height lookup.
			final int centerZ = maxTileZ - -minTileZ >> 973620225;
			final int centerX = maxTileX - -minTileX >> -1541622463;
			// The four corners are the box offsets (±width/2, ±height/2) rotated by angle and
			// shifted by 15 bits, added to the world position.
			final int sin = SceneRenderer3.sine[angle];
			final int cos = SceneRenderer3.cosine[angle];
			final int w0 = -boundsWidth / 2;
			final int h0 = -boundsHeight / 2;
			final int corner0 = TerrainHeight.compute(centerX, plane, 59, centerZ,
					(-(sin * w0) + h0 * cos >> -434051601) + worldX, worldZ + (sin * h0 + w0 * cos >> 1175687439));
			final int w1 = boundsWidth / 2;
			final int h1 = -boundsHeight / 2;
			final int corner1 = TerrainHeight.compute(centerX, plane, 95, centerZ,
					(cos * h1 - sin * w1 >> 1586733103) + worldX, (w1 * cos + h1 * sin >> 323759343) + worldZ);
			final int w2 = -boundsWidth / 2;
			final int h2 = boundsHeight / 2;
			final int corner2 = TerrainHeight.compute(centerX, plane, 72, centerZ,
					(cos * h2 - sin * w2 >> -604323089) + worldX, (w2 * cos + h2 * sin >> -392672049) + worldZ);
			final int w3 = boundsWidth / 2;
			final int h3 = boundsHeight / 2;
			final int corner3 = TerrainHeight.compute(centerX, plane, -31, centerZ,
					(cos * h3 + -(sin * w3) >> -749795025) + worldX, (h3 * sin - -(cos * w3) >> -1530755953) + worldZ);
			// front is the lower of corners 0 and 1 (height -1/2), back the lower of 2 and 3,
			// right the lower of 1 and 3, left the lower of 0 and 2.
			final int front = ~corner1 >= ~corner0 ? corner1 : corner0;
			final int back = ~corner3 >= ~corner2 ? corner3 : corner2;
			final int right = ~corner3 < ~corner1 ? corner1 : corner3;
			// 2607.59... is 16384 / (2π), turning atan2's radians into the 16384-unit circle, then
			// masked into 0..16383.
			pitch = 0x3fff & (int) (2607.5945876176133 * Math.atan2(front - back, boundsHeight));
			final int left = corner2 <= corner0 ? corner2 : corner0;
			final int check = -39 / ((69 - salt) / 33);
			roll = (int) (Math.atan2(-right + left, boundsWidth) * 2607.5945876176133) & 0x3fff;
			clampPitch: {
				// Angles above 8192 count as negative: they are held no lower than 16384 - limit,
				// others no higher than the limit. Example: limit 1024 turns pitch 15000 into
				// 15360 and pitch 2000 into 1024; a limit of 0 leaves the angle free.
				if (pitch != 0 && yawLimit != 0) {
					final int limit = 16384 - yawLimit;
					if (pitch > 8192) {
						if (limit <= pitch)
							break clampPitch;
						pitch = limit;
						if (!flag)
							break clampPitch;
					}
					if (~pitch < ~yawLimit)
						pitch = yawLimit;
				}
			}
			clampRoll: {
				if (roll != 0 && pitchMin != 0) {
					final int limit = 16384 + -pitchMin;
					if (roll > 8192) {
						if (roll >= limit)
							break clampRoll;
						roll = limit;
						if (!flag)
							break clampRoll;
					}
					if (~roll < ~pitchMin)
						roll = pitchMin;
				}
			}
			// Takes the smaller of the two diagonal corner sums, halves it and subtracts the model
			// height.
			verticalOffset = corner3 + corner0;
			if (~verticalOffset < ~(corner2 + corner1))
				verticalOffset = corner2 + corner1;
			verticalOffset = (verticalOffset >> -632670303) + -modelHeight;
		} catch (final RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "be.GA(" + boundsHeight + ',' + pitchMin + ',' + salt
					+ ',' + angle + ',' + yawLimit + ',' + boundsWidth + ')');
		}
	}

	/**
	 * Lets an effect state still held by this actor resume when the actor is collected.
	 */
	@Override
	protected final void finalize() {
		try {
			if (model != null)
				model.resume();
			finalizeCount++;
		} catch (final RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "be.finalize(" + ')');
		}
	}
}
