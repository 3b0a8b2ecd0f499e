/**
 * Runs per-tick animation for entities and nodes. setTarget chooses the sequence a NodeState
 * plays: it restarts, keeps or replaces the current one according to replay mode and priority, and
 * sets lockTicks as a start delay. Each advanceAnimation call moves every track of an entity by
 * one tick: the targetSlot sequence, the dest and target spot effects from
 * RenderHints.effectCache, the main runFlag sequence and each entry of entity.slots. Each track
 * bumps a timer, moves to the next frame once the frame's delay is passed, rewinds by loopOffset
 * at the end until maxLoops is reached, and records the following frame. Frame changes go to
 * Animator.handleFrame.
 */
final class EntityUpdater {
	static LFSRNoiseGenerator2 buffer = new LFSRNoiseGenerator2();

	/**
	 * Incremented once at the start of each advanceAnimation call.
	 */
	static int updateCounter;

	/**
	 * Incremented on each of setTarget's three normal return paths.
	 */
	static int tickCount;

	/**
	 * Incremented before the entry lookup, so calls whose lookup then throws are counted too.
	 */
	static int actionCount;

	static int pendingCount = 0;
	static int[][] collisionGrid;

	public static void reset(byte guard) {
		try {
			// Releases the references held in buffer and collisionGrid.
			buffer = null;
			collisionGrid = null;
			if (guard < -62) {
			} else {
				setTarget((NodeState) null, -90, 67, 118);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "jf.D(" + guard + ')');
		}
	}

	/**
	 * Requests sequenceId for node, where -1 clears it. delay becomes lockTicks, the number of
	 * advanceAnimation calls that pass before frames move. A null node fails at node.runFlag and
	 * surfaces as the wrapped exception.
	 */
	static final void setTarget(NodeState node, int guard, int sequenceId, int delay) {
		try {
			if (guard != 3698) {
				collisionGrid = null;
			}

			// The same sequence is requested again: the replay mode decides whether it restarts
			if (sequenceId == node.runFlag && sequenceId != -1) {
				RenderHints sequence = SceneRenderer2.cache.getModel(sequenceId, (byte) 13);
				int replayMode = sequence.replayMode;
				// Replay mode 1 (~replayMode == -2) restarts the running sequence at frame 0 with
				// the new delay and a cleared loop count.
				if (~replayMode == -2) {
					node.lockTicks = delay;
					node.lastAnim = 1;
					node.hitTicks = 0;
					node.idleDelay = 0;
					node.animFrame = 0;
					Animator.handleFrame(node.posX, node.posY, false, (byte) 102, node.animFrame, sequence, node.size);
				}

				// Any mode other than 2 ends the request here. Mode 2 only clears idleDelay, so
				// the current pass continues but gets its full maxLoops again.
				if (replayMode != 2) {
					++tickCount;
					return;
				}

				node.idleDelay = 0;
				// Mode 2 reaches the priority check below only when client.reentryGuard is set.
				if (!client.reentryGuard) {
					++tickCount;
					return;
				}
			}

			// The request wins when either id is -1 or the new priority is at least the current
			// one (~a <= ~b is a >= b). For example, a current priority of 5 is replaced by 5 or 7
			// but not by 3.
			if (sequenceId == -1 || node.runFlag == -1 || ~SceneRenderer2.cache.getModel(sequenceId, (byte) 13).priority <= ~SceneRenderer2.cache.get(node.runFlag, (byte) 13).priority) {
				node.idleDelay = 0;
				node.runFlag = sequenceId;
				node.lockTicks = delay;
				node.animFrame = 0;
				node.hitTicks = 0;
				// delayTimer is reloaded from delayTimerStart on every accepted request.
				node.delayTimer = node.delayTimerStart;
				node.lastAnim = 1;
				// Frame 0 is reported only when a real sequence starts, not when the request
				// clears.
				if (node.runFlag != -1) {
					Animator.handleFrame(node.posX, node.posY, false, (byte) -118, node.animFrame, SceneRenderer2.cache.get(node.runFlag, (byte) 13), node.size);
				}
			}

			++tickCount;

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "jf.C(" + (node != null ? "{...}" : "null") + ',' + guard + ',' + sequenceId + ',' + delay + ')');
		}
	}

	static final void queueAction(int x, int y, byte guard, int key, int value) {
		try {
			if (guard != 112) {
				collisionGrid = null;
			}

			++actionCount;
			// Fetches the table-8 entry for key and activates it before value and coordinates are
			// written onto it.
			CacheEntry3 entry = EntryTable.lookupEntry(8, key, guard + 21191);
			entry.activate(19793);
			entry.value = value;
			entry.x = x;
			entry.y = y;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "jf.B(" + x + ',' + y + ',' + guard + ',' + key + ',' + value + ')');
		}
	}

	/**
	 * Advances every animation track of entity by one tick. entity must not be null.
	 */
	static final void advanceAnimation(boolean guard, Entity entity) {
		boolean reentryGuard = client.reentryGuard;

		try {
			++updateCounter;
			// Cleared on every call and set again only at the end of runBlock, so it carries the
			// main sequence's mask only on ticks when that sequence advances.
			entity.moveMask = 0;
			targetBlock: {
				// For this track, elevation is the frame timer, hpTicks the frame index and
				// animation the next frame. A targetSlot of -1 means there is no sequence.
				if (~entity.targetSlot != 0) {
					RenderHints sequence = SceneRenderer2.cache.get(entity.targetSlot, (byte) 13);
					// A missing sequence or frame list ends the track and hides the entity.
					if (sequence == null || sequence.frames == null) {
						entity.visible = false;
						entity.targetSlot = -1;
						if (!reentryGuard) {
							break targetBlock;
						}
					}

					++entity.elevation;
					// Advances once elevation exceeds delays[hpTicks] (~a > ~b is a < b).
					// elevation restarts at 1 after each change, so a delay of 4 keeps a frame on
					// screen for four calls.
					if (~entity.hpTicks > ~sequence.frames.length && ~sequence.delays[entity.hpTicks] > ~entity.elevation) {
						++entity.hpTicks;
						++entity.animation;
						entity.elevation = 1;
						Animator.handleFrame(entity.posX, entity.posY, Login.localEntity == entity, (byte) 20, entity.hpTicks, sequence, entity.size);
					}

					// Past the last frame the track wraps to frame 0. A visible entity also asks
					// its loc definition for the next sequence, and if that returns -1 the track
					// ends and the entity is hidden.
					if (~sequence.frames.length >= ~entity.hpTicks) {
						entity.hpTicks = 0;
						entity.elevation = 0;
						if (entity.visible) {
							entity.targetSlot = entity.getLocDef(true).selectId((byte) 105);
							if (~entity.targetSlot == 0) {
								entity.visible = false;
								if (!reentryGuard) {
									break targetBlock;
								}
							}

							sequence = SceneRenderer2.cache.get(entity.targetSlot, (byte) 13);
						}

						Animator.handleFrame(entity.posX, entity.posY, Login.localEntity == entity, (byte) -118, entity.hpTicks, sequence, entity.size);
					}

					// Holds the next frame index and wraps to 0. With 3 frames and hpTicks 2, it
					// becomes 3 and then 0.
					entity.animation = 1 + entity.hpTicks;
					if (~sequence.frames.length >= ~entity.animation) {
						entity.animation = 0;
					}
				}
			}

			destBlock: {
				// The effect starts once ClientLoop.cycle reaches destX. moveDirection is its
				// frame, moveState its timer, moveResult its loop count and attackIndex its next
				// frame.
				if (entity.destIndex != -1 && ClientLoop.cycle >= entity.destX) {
					SpotEffect effect = RenderHints.effectCache.get(entity.destIndex, 5);
					int sequenceId = effect.groupId;
					// A groupId of -1 means the effect has no sequence, so destIndex is dropped
					// below.
					if (~sequenceId != 0) {
						RenderHints sequence = SceneRenderer2.cache.getModel(sequenceId, (byte) 13);
						destCheck: {
							// For flagged effects, walkMode applies while delayTimer > 0,
							// stepDelta <= cycle and hitCount < cycle all hold. Mode 1 postpones
							// the start to the next cycle, mode 3 cancels the effect, and any
							// other mode plays on.
							if (effect.flagged) {
								if (~sequence.walkMode != -4) {
									if (~sequence.walkMode != -2 || ~entity.delayTimer >= -1 || ~entity.stepDelta < ~ClientLoop.cycle || entity.hitCount >= ClientLoop.cycle) {
										break destCheck;
									}

									entity.destX = ClientLoop.cycle + 1;
									if (!reentryGuard) {
										break destBlock;
									}
								}

								if (entity.delayTimer > 0 && entity.stepDelta <= ClientLoop.cycle && ClientLoop.cycle > entity.hitCount) {
									entity.destIndex = -1;
									if (!reentryGuard) {
										break destBlock;
									}
								}
							}
						}

						if (sequence != null && sequence.frames != null) {
							// A negative frame marks a fresh start, so frame 0 is reported once
							// before timing begins.
							if (entity.moveDirection < 0) {
								entity.moveDirection = 0;
								Animator.handleFrame(entity.posX, entity.posY, entity == Login.localEntity, (byte) 30, 0, sequence, entity.size);
							}

							++entity.moveState;
							if (sequence.frames.length > entity.moveDirection && entity.moveState > sequence.delays[entity.moveDirection]) {
								++entity.moveDirection;
								entity.moveState = 1;
								Animator.handleFrame(entity.posX, entity.posY, entity == Login.localEntity, (byte) -128, entity.moveDirection, sequence, entity.size);
							}

							destLoop: {
								// At the end, a non-flagged effect is dropped. A flagged one
								// rewinds by loopOffset and replays until moveResult reaches
								// maxLoops, and a rewind outside the frames drops it. For example,
								// 10 frames with loopOffset 4 go back from 10 to 6 and replay
								// frames 6 to 9.
								if (~entity.moveDirection <= ~sequence.frames.length) {
									if (!effect.flagged) {
										entity.destIndex = -1;
										if (!reentryGuard) {
											break destLoop;
										}
									}

									++entity.moveResult;
									entity.moveDirection -= sequence.loopOffset;
									if (~entity.moveResult > ~sequence.maxLoops) {
										if (~entity.moveDirection > -1 || ~entity.moveDirection <= ~sequence.frames.length) {
											entity.destIndex = -1;
											if (!reentryGuard) {
												break destLoop;
											}
										}

										Animator.handleFrame(entity.posX, entity.posY, entity == Login.localEntity, (byte) -118, entity.moveDirection, sequence, entity.size);
										if (reentryGuard) {
											entity.destIndex = -1;
										}
									} else {
										entity.destIndex = -1;
									}
								}
							}

							// The following frame is predicted the same way. It becomes -1 when
							// the effect would end or the rewind would fall outside the frames.
							entity.attackIndex = entity.moveDirection + 1;
							if (~sequence.frames.length < ~entity.attackIndex) {
								break destBlock;
							}

							if (!effect.flagged) {
								entity.attackIndex = -1;
								if (!reentryGuard) {
									break destBlock;
								}
							}

							entity.attackIndex -= sequence.loopOffset;
							if (sequence.maxLoops > entity.moveResult + 1) {
								if (entity.attackIndex >= 0 && ~sequence.frames.length < ~entity.attackIndex) {
									break destBlock;
								}

								entity.attackIndex = -1;
								if (!reentryGuard) {
									break destBlock;
								}
							}

							entity.attackIndex = -1;
							if (!reentryGuard) {
								break destBlock;
							}
						}

						entity.destIndex = -1;
						if (reentryGuard) {
							entity.destIndex = -1;
						}
					} else {
						entity.destIndex = -1;
					}
				}
			}

			targetIndexBlock: {
				// Same rules as the dest effect, with targetX as the start cycle, targetDelta as
				// the frame, walkTimer as the timer, targetLoops as the loop count and moveFlag as
				// the next frame.
				if (~entity.targetIndex != 0 && ~ClientLoop.cycle <= ~entity.targetX) {
					SpotEffect effect = RenderHints.effectCache.get(entity.targetIndex, 5);
					int sequenceId = effect.groupId;
					if (~sequenceId != 0) {
						RenderHints sequence = SceneRenderer2.cache.getModel(sequenceId, (byte) 13);
						targetCheck: {
							if (effect.flagged) {
								if (~sequence.walkMode != -4) {
									if (sequence.walkMode != 1 || ~entity.delayTimer >= -1 || ~ClientLoop.cycle > ~entity.stepDelta || entity.hitCount >= ClientLoop.cycle) {
										break targetCheck;
									}

									entity.targetX = 1 + ClientLoop.cycle;
									if (!reentryGuard) {
										break targetIndexBlock;
									}
								}

								if (entity.delayTimer > 0 && ~entity.stepDelta >= ~ClientLoop.cycle && ClientLoop.cycle > entity.hitCount) {
									entity.targetIndex = -1;
									if (!reentryGuard) {
										break targetIndexBlock;
									}
								}
							}
						}

						if (sequence != null && sequence.frames != null) {
							if (entity.targetDelta < 0) {
								entity.targetDelta = 0;
								Animator.handleFrame(entity.posX, entity.posY, Login.localEntity == entity, (byte) 14, 0, sequence, entity.size);
							}

							++entity.walkTimer;
							if (entity.targetDelta < sequence.frames.length && entity.walkTimer > sequence.delays[entity.targetDelta]) {
								entity.walkTimer = 1;
								++entity.targetDelta;
								Animator.handleFrame(entity.posX, entity.posY, Login.localEntity == entity, (byte) -128, entity.targetDelta, sequence, entity.size);
							}

							targetLoop: {
								if (~sequence.frames.length >= ~entity.targetDelta) {
									if (effect.flagged) {
										entity.targetDelta -= sequence.loopOffset;
										++entity.targetLoops;
										if (entity.targetLoops >= sequence.maxLoops) {
											entity.targetIndex = -1;
											if (!reentryGuard) {
												break targetLoop;
											}
										}

										if (entity.targetDelta >= 0 && ~entity.targetDelta > ~sequence.frames.length) {
											Animator.handleFrame(entity.posX, entity.posY, entity == Login.localEntity, (byte) 77, entity.targetDelta, sequence, entity.size);
											if (!reentryGuard) {
												break targetLoop;
											}
										}

										entity.targetIndex = -1;
										if (reentryGuard) {
											entity.targetIndex = -1;
										}
									} else {
										entity.targetIndex = -1;
									}
								}
							}

							entity.moveFlag = 1 + entity.targetDelta;
							if (~sequence.frames.length < ~entity.moveFlag) {
								break targetIndexBlock;
							}

							if (effect.flagged) {
								entity.moveFlag -= sequence.loopOffset;
								if (entity.targetLoops + 1 >= sequence.maxLoops) {
									entity.moveFlag = -1;
									if (!reentryGuard) {
										break targetIndexBlock;
									}
								}

								if (entity.moveFlag >= 0 && sequence.frames.length > entity.moveFlag) {
									break targetIndexBlock;
								}

								entity.moveFlag = -1;
								if (!reentryGuard) {
									break targetIndexBlock;
								}
							}

							entity.moveFlag = -1;
							if (!reentryGuard) {
								break targetIndexBlock;
							}
						}

						entity.targetIndex = -1;
						if (reentryGuard) {
							entity.targetIndex = -1;
						}
					} else {
						entity.targetIndex = -1;
					}
				}
			}

			runCheck: {
				// While lockTicks is at most 1, the same delayTimer, stepDelta and hitCount window
				// holds a walkMode 1 sequence and cancels a walkMode 3 one. Setting lockTicks to 2
				// leaves 1 after the decrement below, and runBlock needs 0, so the sequence stays
				// paused while the window lasts.
				if (~entity.runFlag != 0 && entity.lockTicks <= 1) {
					RenderHints sequence = SceneRenderer2.cache.get(entity.runFlag, (byte) 13);
					if (~sequence.walkMode != -4) {
						if (sequence.walkMode != 1 || entity.delayTimer <= 0 || ~entity.stepDelta < ~ClientLoop.cycle || ClientLoop.cycle <= entity.hitCount) {
							break runCheck;
						}

						entity.lockTicks = 2;
						if (!reentryGuard) {
							break runCheck;
						}
					}

					if (~entity.delayTimer < -1 && ClientLoop.cycle >= entity.stepDelta && ~entity.hitCount > ~ClientLoop.cycle) {
						entity.runFlag = -1;
					}
				}
			}

			if (!guard) {
				queueAction(77, -110, (byte) -14, -89, 90);
			}

			runBlock: {
				// The main sequence uses hitTicks as its timer, animFrame as its frame, idleDelay
				// as its loop count and lastAnim as its next frame. It advances only after
				// lockTicks reaches 0.
				if (~entity.runFlag != 0 && entity.lockTicks == 0) {
					RenderHints sequence = SceneRenderer2.cache.get(entity.runFlag, (byte) 13);
					if (sequence == null || sequence.frames == null) {
						entity.runFlag = -1;
						if (!reentryGuard) {
							break runBlock;
						}
					}

					++entity.hitTicks;
					if (sequence.frames.length > entity.animFrame && sequence.delays[entity.animFrame] < entity.hitTicks) {
						entity.hitTicks = 1;
						++entity.animFrame;
						Animator.handleFrame(entity.posX, entity.posY, Login.localEntity == entity, (byte) -127, entity.animFrame, sequence, entity.size);
					}

					runLoop: {
						// Past the end, the frame rewinds by loopOffset. Reaching maxLoops, or
						// rewinding outside 0 to length-1 (0 > ~a is a >= 0), ends the sequence.
						if (entity.animFrame >= sequence.frames.length) {
							entity.animFrame -= sequence.loopOffset;
							++entity.idleDelay;
							if (entity.idleDelay >= sequence.maxLoops) {
								entity.runFlag = -1;
								if (!reentryGuard) {
									break runLoop;
								}
							}

							if (0 > ~entity.animFrame && ~entity.animFrame > ~sequence.frames.length) {
								Animator.handleFrame(entity.posX, entity.posY, Login.localEntity == entity, (byte) 52, entity.animFrame, sequence, entity.size);
							} else {
								entity.runFlag = -1;
								if (reentryGuard) {
									Animator.handleFrame(entity.posX, entity.posY, Login.localEntity == entity, (byte) 52, entity.animFrame, sequence, entity.size);
								}
							}
						}
					}

					// Becomes -1 when no next frame follows, either on the final loop or when the
					// rewind lands outside the frames.
					entity.lastAnim = entity.animFrame + 1;
					nextFrameBlock: {
						if (entity.lastAnim >= sequence.frames.length) {
							entity.lastAnim -= sequence.loopOffset;
							if (sequence.maxLoops <= entity.idleDelay + 1) {
								entity.lastAnim = -1;
								if (!reentryGuard) {
									break nextFrameBlock;
								}
							}

							if (entity.lastAnim < 0 || sequence.frames.length <= entity.lastAnim) {
								entity.lastAnim = -1;
							}
						}
					}

					entity.moveMask = sequence.moveMask;
				}
			}

			// Counts down after runBlock. A delay of 2 from setTarget therefore skips two calls,
			// and frames advance on the third.
			if (entity.lockTicks > 0) {
				--entity.lockTicks;
			}

			// index and phase drive the slot loop. Phase 1 checks index against slots.length and
			// returns when done; phase 0 processes slots[index]. With client.reentryGuard clear,
			// the bound is checked first, so an empty array returns at once.
			int index = 0;
			int phase;
			if (reentryGuard) {
				phase = 0;
			} else {
				phase = 1;
			}

			// Advances every extra animation slot of the entity
			while (true) {
				while (true) {
					if (phase != 0) {
						if (index >= entity.slots.length) {
							return;
						}

						phase = 0;
					} else {
						TaskRef slot = entity.slots[index];
						slotBlock: {
							if (slot != null) {
								// A slot with a positive delay only counts down and is skipped
								// until the delay reaches 0.
								if (~slot.delay < -1) {
									--slot.delay;
									if (!reentryGuard) {
										break slotBlock;
									}
								}

								RenderHints sequence = SceneRenderer2.cache.get(slot.sequenceId, (byte) 13);
								// Each slot follows the main sequence's timer, rewind and maxLoops
								// rules. A slot is set to null if its sequence or frames are
								// missing, if it reaches maxLoops, or if it rewinds out of range.
								if (sequence != null && sequence.frames != null) {
									++slot.frameTimer;
									if (~slot.frame > ~sequence.frames.length && ~slot.frameTimer < ~sequence.delays[slot.frame]) {
										++slot.frame;
										slot.frameTimer = 1;
										Animator.handleFrame(entity.posX, entity.posY, entity == Login.localEntity, (byte) -118, slot.frame, sequence, entity.size);
									}

									slotLoop: {
										if (~sequence.frames.length >= ~slot.frame) {
											slot.frame -= sequence.loopOffset;
											++slot.loopCount;
											if (slot.loopCount >= sequence.maxLoops) {
												entity.slots[index] = null;
												if (!reentryGuard) {
													break slotLoop;
												}
											}

											if (0 > ~slot.frame && sequence.frames.length > slot.frame) {
												Animator.handleFrame(entity.posX, entity.posY, Login.localEntity == entity, (byte) -122, slot.frame, sequence, entity.size);
											} else {
												entity.slots[index] = null;
												if (reentryGuard) {
													Animator.handleFrame(entity.posX, entity.posY, Login.localEntity == entity, (byte) -122, slot.frame, sequence, entity.size);
												}
											}
										}
									}

									// Becomes -1 on the final loop or when the rewind lands
									// outside the frames.
									slot.nextFrame = 1 + slot.frame;
									if (slot.nextFrame >= sequence.frames.length) {
										slot.nextFrame -= sequence.loopOffset;
										if (sequence.maxLoops <= slot.loopCount + 1) {
											slot.nextFrame = -1;
											if (!reentryGuard) {
												break slotBlock;
											}
										}

										if (slot.nextFrame < 0 || sequence.frames.length <= slot.nextFrame) {
											slot.nextFrame = -1;
											if (reentryGuard) {
												entity.slots[index] = null;
											}
										}
									}
								} else {
									entity.slots[index] = null;
								}
							}
						}

						++index;
						phase = 1;
					}
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "jf.A(" + guard + ',' + (entity != null ? "{...}" : "null") + ')');
		}
	}
    static int[] lineStyles;


    static void advanceAnimation(boolean arg0, Actor arg1) {
        // No caller shows more.
    }
    static void a(boolean arg0, NodeState arg1) {
        // No caller shows more.
    }
}
