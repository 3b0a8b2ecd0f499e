/*
 * Drives one client tick and gives subclasses a set of abstract hooks, while the static fields
 * hold state shared by every instance. updateFrame reads incoming packets, then writes outgoing
 * packets (mouse path, clicks, keys, camera, focus, system info, region) into the shared buffer
 * ScrollBar.pageCache, each one started by PacketWriter.begin. It then applies queued component
 * updates, dispatches the queued interface events, advances timers and camera sway, and finally
 * flushes the buffer to Session.stream. Most of the later work runs only when the session state is
 * 9 and the tag argument is -61. closeFrame clears the shared Frame reference.
 */
import java.awt.Frame;
import java.io.IOException;

abstract class ClientFrame {
	static int tickCount;
	static Frame frame;
	static int flagCount;

	abstract boolean checkFlag(int i);

	public ClientFrame() {
	}

	/**
	 * Whatever the argument, this runs at most one extra nested call, because the nested call
	 * passes -16559 and so skips the branch. It always ends with frame set to null, and it wraps
	 * any RuntimeException with a context string that holds the argument.
	 */
	public static void closeFrame(int i) {
		try {
			if (i != -16559)
				closeFrame(-16559);
			frame = null;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "jt.WA(" + i + ')');
		}
	}

	abstract void sendPacket(Toolkit context, byte tag);

	abstract void renderEntry(int bitmap, boolean active, int left, int r, ClientFrame self, int offset, Toolkit context);

	static final void updateFrame(byte tag) {
		// Takes a local copy of the guard for the whole tick. When the copy is false, every
		// conditional break below that tests it is taken, so switch cases and encode branches end
		// after their own work. When it is true, those breaks are skipped and control falls
		// through into the following code.
		boolean debugUpdate = client.reentryGuard;
		try {
			// The complement test is true when holdTicks is greater than 1, so the counter counts
			// down to 1 and stays there.
			if (~Timers.holdTicks < -2) {
				Snapshot.heldCycle = ClientLoop.cycle;
				Timers.holdTicks--;
			}
			// Counted before the drop check, so a tick that only drops the link still counts.
			tickCount++;
			if (Session.dropRequested) {
				Session.dropRequested = false;
				LinkControl.drop(-61);
				return;
			}
			if (!GraphicsContext.initialized)
				GraphicsSetup.init((byte) -70);
			// Drains incoming packets until readPacket returns false, with a cap of 100 reads so
			// that one tick cannot be held up without end.
			for (int recvCount = 0; recvCount < 100 && (PacketReader.readPacket(4015) || debugUpdate); recvCount++) {
				// at most 100 reads per tick
			}
			// Input, outgoing packets and game updates below run only in session state 9.
			if (ConnectionCounter.pendingSession != 9) {
				return;
			}
			ClientLoop.processInput(true, ScrollBar.pageCache, InputSource.instance.poll((byte) -80));
			lookup: {
				// Starts a host lookup once nextLookup has passed and none is pending. A finished
				// lookup (ping not -1) is sent as a short and schedules the next one 30 seconds
				// later, so at most one ping report goes out per 30 seconds.
				if (Settings.pendingLookup == null) {
					if (Timing.nextLookup > Clock.now(30160))
						break lookup;
					Settings.pendingLookup = ObjectUpdate.lookupService.addHost(Account.current.host, 49);
					if (!debugUpdate)
						break lookup;
				}
				if (~Settings.pendingLookup.ping != 0) {
					PacketWriter.begin(LookupPacket.opcode, -10511);
					ScrollBar.pageCache.writeShort(Settings.pendingLookup.ping, (byte) -125);
					Settings.pendingLookup = null;
					Timing.nextLookup = 30000L + Clock.now(30160);
				}
			}
			MouseEvent p = (MouseEvent) cc.mousePresses.b((byte) -102);
			// Writes a movement packet when a click is queued or when the last movement was sent
			// more than 2000 ms ago.
			if (p != null || ~MoveTracker.lastTime > ~(Clock.now(30160) - 2000L)) {
				boolean hasMove = false;
				// Marks where the movement payload starts. It is moved past the size byte once the
				// packet header is written, and it bounds the payload to about 240 bytes.
				int save = ScrollBar.pageCache.position;
				MouseEvent p2 = (MouseEvent) MouseRecorder.samples.first((byte) -35);
				if (debugUpdate || p2 != null) {
					while (ScrollBar.pageCache.position - save < 240) {
						p2.unlink(0);
						int someLastY = p2.getY(-5);
						// Clamps Y to the range -1..65534. -1 serves as the off-canvas value that
						// the encoder below tests for.
						if (someLastY < -1)
							someLastY = -1;
						else if (~someLastY < -65535)
							someLastY = 65534;
						int someLastX = p2.getX((byte) -102);
						// The complement test is true for X >= -1. Values above 65534 are clamped
						// to 65534, and values below -1 become -1.
						if (~someLastX <= 0) {
							if (someLastX > 65534) {
								someLastX = 65534;
								if (debugUpdate)
									someLastX = -1;
							}
						} else
							someLastX = -1;
						// Only samples whose clamped position differs from the last sent one are
						// encoded. Unchanged samples still advance the loop.
						if (someLastX != MouseState.lastX || ~TerrainRenderer.lastKey != ~someLastY) {
							if (!hasMove) {
								++MoveCounter.sent;
								PacketWriter.begin(MouseMovePacket.opcode, -10511);
								// The packet header is written only when the first changed sample
								// appears, with a zero size byte that is patched after the loop.
								ScrollBar.pageCache.writeByte((byte) -128, 0);
								save = ScrollBar.pageCache.position;
								hasMove = true;
							}
							int someX = someLastX - MouseState.lastX;
							MouseState.lastX = someLastX;
							int someY = -TerrainRenderer.lastKey + someLastY;
							TerrainRenderer.lastKey = someLastY;
							// Time since the previous sent sample, in 20 ms units. For example,
							// 150 ms gives 7.
							int someZ = (int) ((p2.getTime(120) - MoveTracker.lastTime) / 20L);
							encode: {
								// Deltas in -32..31 with fewer than 8 time units take the two-byte
								// form. Larger steps fall to the forms below.
								if (someZ >= 8 || ~someX > 31 || ~someX < -32 || ~someY > 31 || ~someY < -32) {
									// Medium form: a byte 128+dz, then a short holding (dx+128)<<8
									// plus (dy+128). It applies only when dz < 32 and both deltas
									// fit in -128..127.
									if (someZ < 32 && someX >= -128 && ~someX >= -128 && ~someY <= 127 && someY <= 127) {
										someY += 128;
										ScrollBar.pageCache.writeByte((byte) -128, 128 + someZ);
										someX += 128;
										ScrollBar.pageCache.writeShort((someX << 1010587912) - -someY, (byte) -113);
										if (!debugUpdate)
											break encode;
									}
									// Long gaps write 57344+dz as a short, then an absolute
									// position: y<<16|x, or Integer.MIN_VALUE when either
									// coordinate is -1.
									if (someZ >= 32) {
										ScrollBar.pageCache.writeShort(57344 - -someZ, (byte) -97);
										if (~someLastX == 0 || ~someLastY == 0) {
											ScrollBar.pageCache.writeInt(-121, Integer.MIN_VALUE);
											if (!debugUpdate)
												break encode;
										}
										ScrollBar.pageCache.writeInt(93, someLastY << 1873892688 | someLastX);
										if (!debugUpdate)
											break encode;
									}
									// Short gap with a large move: a byte 192+dz, then the
									// absolute position or the MIN_VALUE marker.
									ScrollBar.pageCache.writeByte((byte) -128, 192 + someZ);
									if (~someLastX != 0 && ~someLastY != 0) {
										ScrollBar.pageCache.writeInt(92, someLastY << 1619847472 | someLastX);
										if (!debugUpdate)
											break encode;
									}
									ScrollBar.pageCache.writeInt(tag ^ 0x68, Integer.MIN_VALUE);
									if (debugUpdate) {
										someY += 32;
										someX += 32;
										ScrollBar.pageCache.writeShort(someY + (someX << 831951110) + (someZ << 55387244), (byte) -107);
									}
								} else {
									someY += 32;
									someX += 32;
									// Shift distances are masked to 6 and 12, so the short packs
									// dy+32 in bits 0-5, dx+32 in bits 6-11 and dz from bit 12.
									// For example, dx 3, dy -2, dz 1 gives 30 + 35*64 + 4096 =
									// 6366.
									int someDirection = someY + (someX << 831951110) + (someZ << 55387244);
									ScrollBar.pageCache.writeShort(someDirection, (byte) -107);
								}
							}
							// Updated only for encoded samples, so the next delta measures from
							// the last sample actually sent.
							MoveTracker.lastTime = p2.getTime(120);
						}
						p2 = (MouseEvent) MouseRecorder.samples.next((byte) -100);
						if (p2 == null)
							break;
					}
				}
				// Back-patches the size byte with the payload length counted from save.
				if (hasMove)
					ScrollBar.pageCache.writeSizeByte(-save + ScrollBar.pageCache.position, false);
			}
			if (p != null) {
				// Click delay in 50 ms units, capped at 32767 so that it fits the 15 bits left
				// beside the button flag.
				long dT = (p.getTime(120) + -ClickTracker.lastTime) / 50L;
				if (dT > 32767L)
					dT = 32767L;
				ClickTracker.lastTime = p.getTime(120);
				// Both click coordinates are clamped to 0..65535 so that each fits in 16 bits of
				// the packed int.
				int buttonX = p.getY(-5);
				if (~buttonX <= -1) {
					if (buttonX > 65535) {
						buttonX = 65535;
						if (debugUpdate)
							buttonX = 0;
					}
				} else
					buttonX = 0;
				int buttonY = p.getX((byte) -107);
				if (~buttonY > -1)
					buttonY = 0;
				else if (~buttonY < -65536)
					buttonY = 65535;
				int right = 0;
				// Button value 2 sets the flag that is written into bit 15 of the short.
				if (~p.getButton(false) == -3)
					right = 1;
				ClickCounter.sent++;
				PacketWriter.begin(ClickPacket.opcode, -10511);
				// Shift distance masks to 16: buttonX takes the high half, buttonY the low half.
				ScrollBar.pageCache.writeInt(91, buttonY | buttonX << -1399798032);
				ScrollBar.pageCache.writeShort((int) dT | right << 1115553647, (byte) -112);
			}
			if (Timing.keyEventCount > 0) {
				PacketWriter.begin(KeyPacket.opcode, -10511);
				Model.keyPacketCount++;
				// Each key record adds 3 bytes (a code byte and a short delay), so the count byte
				// holds the payload length.
				ScrollBar.pageCache.writeByte((byte) -128, Timing.keyEventCount * 3);
				for (int keyIndex = 0; keyIndex < Timing.keyEventCount; keyIndex++) {
					KeyRecord keyRecord = InputEvents.keyRecords[keyIndex];
					long dT = ((keyRecord.getTime(-20944) - KeyTracker.lastTime) / 50L);
					KeyTracker.lastTime = keyRecord.getTime(tag - 20883);
					// The complement test is true above 65535, which caps the delay to one
					// unsigned short.
					if (~dT < -65536L)
						dT = 65535L;
					ScrollBar.pageCache.writeByte((byte) -128, keyRecord.getCode((byte) 115));
					ScrollBar.pageCache.writeShort((int) dT, (byte) -113);
				}
			}
			if (~Sound.cooldown < -1)
				Sound.cooldown--;
			// The rest of the tick runs only for tag -61. Other tags end after the input packets
			// and the sound cooldown.
			if (tag != -61)
				return;
			// The cooldown of 20 ticks limits camera packets to one per 20 ticks, even when the
			// view becomes dirty more often.
			if (ViewState.dirty && ~Sound.cooldown >= -1) {
				ViewState.dirty = false;
				CameraCounter.sent++;
				Sound.cooldown = 20;
				PacketWriter.begin(MidiPlayer.cameraOpcode, tag - 10450);
				// Shift distances mask to 3, so yaw and pitch are sent divided by 8.
				ScrollBar.pageCache.writeShortAdd((int) Camera.yaw >> 1780582627, 255);
				ScrollBar.pageCache.writeShortLittle((byte) 88, (int) CameraPitch.value >> 1166129251);
			}
			// VertexBuffer.enabled holds the last focus state sent. A packet goes out only on a
			// change: 1 on gaining focus, 0 on losing it.
			if (WindowFocus.focused && (VertexBuffer.enabled ? false : true)) {
				++FocusCounter.unusedCounter;
				VertexBuffer.enabled = true;
				PacketWriter.begin(FocusPacket.opcode, -10511);
				ScrollBar.pageCache.writeByte((byte) -128, 1);
			}
			if (!WindowFocus.focused && VertexBuffer.enabled) {
				FocusCounter.unusedCounter++;
				VertexBuffer.enabled = false;
				PacketWriter.begin(FocusPacket.opcode, -10511);
				ScrollBar.pageCache.writeByte((byte) -128, 0);
			}
			// Sent once per infoSent reset. SystemInfo is written into a 64-byte buffer, copied
			// in, and the zero size byte is patched afterwards.
			if (!DisplayState.infoSent) {
				PacketWriter.begin(DisplayInfoPacket.opcode, -10511);
				DisplayCounter.sent++;
				ScrollBar.pageCache.writeByte((byte) -128, 0);
				int start = ScrollBar.pageCache.position;
				PacketBuffer info = new PacketBuffer(BufferPool.take(64));
				SystemInfo.current.write(true, info);
				ScrollBar.pageCache.writeBytes(info.data, 0, info.position, tag ^ 0xffffb8a5);
				ScrollBar.pageCache.writeSizeByte(ScrollBar.pageCache.position - start, false);
				DisplayState.infoSent = true;
			}
			if (Download.task != null) {
				if (DownloadState.stage == 2)
					DownloadStep.advance((byte) 83);
				else if (DownloadState.stage == 3) {
					LinkControl.reconnect(122);
					if (debugUpdate)
						DownloadStep.advance((byte) 83);
				}
			}
			// Speeds decay by half on each tick without input. A held flag spares one tick and is
			// then cleared, so input must keep setting it.
			if (!ScrollInput.held) {
				ScrollSpeed.value /= 2.0F;
				if (debugUpdate)
					ScrollInput.held = false;
			} else
				ScrollInput.held = false;
			if (!Bitmap.held) {
				DragSpeed.value /= 2.0F;
				if (debugUpdate)
					Bitmap.held = false;
			} else
				Bitmap.held = false;
			PreUpdate.run(tag ^ 0xffffff95);
			// Rechecked after PreUpdate.run, which may have changed the session state.
			if (~ConnectionCounter.pendingSession != -10)
				return;
			InterfaceTick.run((byte) 123);
			EntityTick.run(-1);
			EffectTick.run((byte) 92);
			AudioTick.run(true);
			Watchdog.ticks++;
			// More than 750 counted ticks drops the link. Nothing shown here resets the counter.
			if (Watchdog.ticks > 750) {
				LinkControl.drop(123);
				return;
			}
			MapTick.run(tag + 145);
			ObjectTick.run(tag + 61);
			ChatTick.run(0);
			// An id of -1 ends the queue. Each handled id is also stored in a 32-slot ring that is
			// indexed through Feature.and with 31.
			int resourceId = ResourceQueue.instance.nextId((byte) -120, true);
			if (debugUpdate || ~resourceId != 0) {
				do {
					ResourceHandler.handle((byte) 127, resourceId);
					CacheManager3.cacheSlots[Feature.and(31, DisplayState.slotIndex++)] = resourceId;
					resourceId = ResourceQueue.instance.nextId((byte) -127, false);
				} while (~resourceId != 0);
			}
			ObjectUpdate update = UpdateQueue.next(-95);
			if (debugUpdate || update != null) {
				do {
					int updateType = update.getType(-3657);
					int targetId = update.getIndex(-89);
					// apply the queued update by its type
					switch (updateType) {
					// Type 1 sets an int setting. If the setting is persistent it marks the config
					// dirty, which triggers the timed sync further down.
					case 1:
						Settings.values[targetId] = update.first;
						ConfigState.dirty |= SettingFlags.persistent[targetId];
						MidiPlayer.changedSettings[Feature.and(SettingCursor.position++, 31)] = targetId;
						break;
					case 2:
						TextSettings.values[targetId] = update.text;
						TextChanges.ring[Feature.and(TextCursor.position++, 31)] = targetId;
						break;
					case 4: {
						Entity component = Components.get(targetId, tag + 61);
						int angleX = update.first;
						int angleY = update.second;
						int angleZ = update.third;
						// Unchanged values break early, so Redraw.mark is called only when
						// something differs. The same rule holds in most cases below.
						if (component.angleX == angleX && angleY == component.angleY && ~component.angleZ == ~angleZ)
							break;
						component.angleY = angleY;
						component.angleX = angleX;
						component.angleZ = angleZ;
						Redraw.mark(component, tag - 9069);
						break;
					}
					case 7: {
						Entity component = Components.get(targetId, tag + 61);
						boolean bool = update.first == 1;
						// Breaks when hidden already equals the requested value.
						if (!component.hidden != bool)
							break;
						component.hidden = bool;
						Redraw.mark(component, tag - 9069);
						break;
					}
					case 8: {
						Entity component = Components.get(targetId, 0);
						if (component.modelOffsetX == update.first && ~component.modelOffsetY == ~update.second
								&& ~component.modelZoom == ~update.third)
							break;
						component.modelOffsetX = update.first;
						component.modelOffsetY = update.second;
						component.modelZoom = update.third;
						// Zoom is rescaled to a 32-unit base. For example, zoom 64 with scaleWidth
						// 16 becomes 128. scaleHeight is used only when scaleWidth is not
						// positive.
						if (~component.modelId != 0) {
							if (component.scaleWidth > 0)
								component.modelZoom = 32 * component.modelZoom / component.scaleWidth;
							if ((component.scaleWidth <= 0 || debugUpdate) && ~component.scaleHeight < -1)
								component.modelZoom = 32 * component.modelZoom / component.scaleHeight;
						}
						Redraw.mark(component, tag - 9069);
						break;
					}
					case 9: {
						Entity component = Components.get(targetId, 0);
						if (~update.first == ~component.modelId && component.modelType == update.second)
							break;
						component.modelType = update.second;
						component.modelId = update.first;
						Redraw.mark(component, -9130);
						break;
					}
					case 12: {
						Entity component = Components.get(targetId, 0);
						int scroll = update.first;
						// Scroll updates apply only to components of type 0.
						if (component == null || ~component.type != -1)
							break;
						// Clamped first to the maximum scrollHeight minus height, then to at least
						// 0. Content shorter than the component therefore scrolls to 0; for
						// example, 300/100 with a request of 250 gives 200.
						if (~(component.scrollHeight + -component.height) > ~scroll)
							scroll = component.scrollHeight + -component.height;
						if (~scroll > -1)
							scroll = 0;
						if (~component.scrollY == ~scroll)
							break;
						component.scrollY = scroll;
						Redraw.mark(component, -9130);
						break;
					}
					// From here, each case ends with a break that tests the guard copy. With the
					// copy false, each case stops after its own work.
					case 16:
						Components.get(targetId, 0).variant = update.first;
						if (!debugUpdate)
							break;
					case 15:
						TextEntry.value = update.second;
						ViewportUpdate.pending = true;
						CollisionMap.value = update.first;
						if (!debugUpdate)
							break;
					case 14:
						Components.get(targetId, 0).fontId = update.first;
						if (!debugUpdate)
							break;
					case 11: {
						Entity component = Components.get(targetId, 0);
						component.shiftX = 0;
						component.y = component.originY = update.second;
						component.x = component.originX = update.first;
						component.shiftY = 0;
						Redraw.mark(component, -9130);
						if (!debugUpdate)
							break;
					}
					case 10: {
						Entity component = Components.get(targetId, tag + 61);
						if (~update.first == ~component.rotationX && update.second == component.rotationY
								&& ~update.third == ~component.rotationZ)
							break;
						component.rotationX = update.first;
						component.rotationZ = update.third;
						component.rotationY = update.second;
						Redraw.mark(component, -9130);
						if (!debugUpdate)
							break;
					}
					case 6: {
						int packed = update.first;
						// Shift distances mask to 10, 19, 5, 11 and 3. Each 5-bit channel of the
						// 15-bit value moves to the top of a byte; for example, 0x7FFF gives
						// 0xF8F8F8.
						int color = ((0x7c7b & packed) >> -394796246 << 1234882515)
								- -((packed >> -740979515 & 0x1f) << -180754965)
								- -((packed & 0x1f) << -424461021);
						Entity component = Components.get(targetId, 0);
						if (~component.color == ~color)
							break;
						component.color = color;
						Redraw.mark(component, -9130);
						if (!debugUpdate)
							break;
					}
					case 5: {
						Entity component = Components.get(targetId, 0);
						// An animation id of -1 always resets the frame state. Any other id resets
						// only when it differs from the current one.
						if (~component.animationId == ~update.first && update.first != -1)
							break;
						component.animDelay = 1;
						component.animationId = update.first;
						component.animFrame = 0;
						component.animCycle = 0;
						Redraw.mark(component, -9130);
						if (!debugUpdate)
							break;
					}
					case 3: {
						Entity component = Components.get(targetId, tag ^ 0xffffffc3);
						// The text is compared with equals, so only a different string triggers a
						// redraw.
						if (!update.text.equals(component.text)) {
							component.text = update.text;
							Redraw.mark(component, -9130);
							if (debugUpdate) {
								Settings.values[targetId] = update.first;
								ConfigState.dirty |= SettingFlags.persistent[targetId];
								MidiPlayer.changedSettings[Feature.and(SettingCursor.position++, 31)] = targetId;
							}
						}
						break;
					}
					}
					update = UpdateQueue.next(123);
				} while (update != null);
			}
			UpdateStats.unusedCount++;
			// The flash lasts 20 ticks: 20 is added per tick until the timer reaches 400.
			if (~FloorLoader.flashState != -1) {
				FlashTimer.value += 20;
				if (~FlashTimer.value <= -401)
					FloorLoader.flashState = 0;
			}
			if (DelayedRefresh.target != null) {
				Timers.refreshDelay++;
				// The delayed target is redrawn once 15 ticks have passed, then cleared.
				if (~Timers.refreshDelay <= -16) {
					Redraw.mark(DelayedRefresh.target, tag - 9069);
					DelayedRefresh.target = null;
				}
			}
			// Hover and drag state is cleared each tick so that the event dispatch below and
			// MenuTick rebuild it.
			HoverFlags.active = false;
			DragFlags.active = false;
			DragTarget.component = null;
			FocusedComponent.component = null;
			HoverState.clear((byte) -128, -1, -1, null);
			GameState.selectTarget((byte) -9, null, -1, -1);
			if (!Flags.keepSelection)
				RawEntry.selected = -1;
			MenuTick.run(tag - 16666);
			ClientLoop.cycle++;
			if (RegionState.changed) {
				RegionCounter.sent++;
				PacketWriter.begin(RegionPacket.opcode, -10511);
				// Shift distances mask to 28 and 14, so level goes in the top bits, regionY starts
				// at bit 14 and regionX takes the low bits.
				ScrollBar.pageCache.writeIntAlt((byte) 74,
						(CanvasHandler.regionX
								| (ViewState.level << 1023674908 | RegionOrigin.regionY << 846610734)));
				RegionState.changed = false;
			}
			// Each queue is drained. Events whose target has a slot are skipped unless the parent
			// still exists and holds that same target at that slot, so events for removed children
			// are dropped.
			for (;;) {
				Packet event = (Packet) MouseState.events.poll(3553);
				if (event == null)
					break;
				Entity target = event.target;
				if (~target.slot <= -1) {
					Entity parent = Components.get(target.parentId, tag + 61);
					if (parent == null || parent.children == null || parent.children.length <= target.slot
							|| target != parent.children[target.slot] && !debugUpdate)
						continue;
				}
				Queue.dispatch(event);
				if (debugUpdate)
					break;
			}
			for (;;) {
				Packet event = (Packet) HoverEvents.queue.poll(3553);
				if (event == null)
					break;
				Entity target = event.target;
				if (~target.slot <= -1) {
					Entity parent = Components.get(target.parentId, 0);
					if (parent == null || parent.children == null || ~target.slot <= ~parent.children.length
							|| target != parent.children[target.slot] && !debugUpdate)
						continue;
				}
				Queue.dispatch(event);
				if (debugUpdate)
					break;
			}
			for (;;) {
				Packet event = (Packet) YBound.events.poll(3553);
				if (event == null)
					break;
				Entity target = event.target;
				if (target.slot >= 0) {
					Entity parent = Components.get(target.parentId, 0);
					if (parent == null || parent.children == null || ~parent.children.length >= ~target.slot
							|| target != parent.children[target.slot] && !debugUpdate)
						continue;
				}
				Queue.dispatch(event);
				if (debugUpdate)
					break;
			}
			if (DragTarget.component == null)
				DragTimer.ticks = 0;
			if (HintState.target != null)
				HintTick.run((byte) 78);
			// A player with privilege above 0, holding keys 82 and 81, sends a teleport to their
			// own tile, as long as baseLevel is set.
			if (Privileges.level > 0
					&& CanvasHandler.keyboard.isDown(82, 19521)
					&& CanvasHandler.keyboard.isDown(81, 19521)
					&& TeleportState.baseLevel != 0) {
				// The level offset is clamped to 0..3.
				int i = -TeleportState.baseLevel + Login.localPlayer.plane;
				if (~i > -1)
					i = 0;
				else if (~i < -4)
					i = 3;
				DebugTeleport.send((Login.localPlayer.pathX[0] + RegionBaseX.value),
						-1601088218,
						(Login.localPlayer.pathZ[0] + RegionBaseY.value),
						i);
			}
			MinimapTick.run(tag ^ 0x3c);
			for (int counter = 0; counter < 5; counter++)
				InputEvents.counters[counter]++;
			// Dirty settings are synced only when more than 60 seconds have passed since
			// cacheStamp.
			if (ConfigState.dirty
					&& ~(Clock.now(30160) + -60000L) < ~ModelDefinition.cacheStamp)
				SettingsSync.run(true);
			StatusNotice notice = (StatusNotice) NoticeList.entries.peekFirst(16);
			if (debugUpdate || notice != null) {
				do {
					// A notice is shown and removed once the clock in seconds is more than 5 past
					// its expiry. Status above 0 gets the active suffix, and status 0 the inactive
					// one.
					if (~(-5L + Clock.now(tag ^ 0xffff8a13) / 1000L) < ~(long) notice.expiry) {
						if (notice.status > 0)
							Chat.add("", (byte) 94, 5, 0, "",
									String.valueOf(notice.label) + Chat.suffixActive.get(LaunchOptions.language, -95));
						if (~notice.status == -1)
							Chat.add("", (byte) 8, 5, 0, "",
									String.valueOf(notice.label) + DecodeState.suffixInactive.get(LaunchOptions.language, 99));
						notice.remove(107);
					}
					notice = (StatusNotice) NoticeList.entries.peekNext(tag + 77);
				} while (notice != null);
			}
			Camera.swayTimer++;
			// Every 500 ticks, random bits choose which sway offsets take a step. The bound checks
			// below reverse each step outside ±50 (X), ±55 (Y) and ±40 (render).
			if (Camera.swayTimer > 500) {
				Camera.swayTimer = 0;
				int i = (int) (Math.random() * 8.0);
				if (~(i & 4) == -5)
					RenderResult.sway += RenderSwayStep.step;
				if (~(i & 1) == -2)
					CameraSwayX.offset += CameraSwayXStep.step;
				if ((i & 2) == 2)
					CameraSwayY.offset += CameraSwayYStep.step;
			}
			if (CameraSwayX.offset < -50)
				CameraSwayXStep.step = 2;
			if (~CameraSwayX.offset < -51)
				CameraSwayXStep.step = -2;
			if (CameraSwayY.offset < -55)
				CameraSwayYStep.step = 2;
			if (~RenderResult.sway > 39)
				RenderSwayStep.step = 1;
			if (~CameraSwayY.offset < -56)
				CameraSwayYStep.step = -2;
			if (~RenderResult.sway < -41)
				RenderSwayStep.step = -1;
			// World sway works the same way: the angle turns back outside ±60, and the height
			// steps up below -20 and down above 10.
			World.swayTimer++;
			if (World.swayTimer > 500) {
				World.swayTimer = 0;
				int i = (int) (Math.random() * 8.0);
				if (~(i & 2) == -3)
					WorldSwayHeight.offset += WorldSwayHeightStep.step;
				if ((i & 1) == 1)
					WorldSwayAngle.offset += WorldSwayAngleStep.step;
			}
			if (WorldSwayAngle.offset < -60)
				WorldSwayAngleStep.step = 2;
			if (WorldSwayHeight.offset < -20)
				WorldSwayHeightStep.step = 1;
			if (WorldSwayAngle.offset > 60)
				WorldSwayAngleStep.step = -2;
			if (~WorldSwayHeight.offset < -11)
				WorldSwayHeightStep.step = -1;
			KeepAlive.idleTicks++;
			// After more than 50 ticks without a flush, a packet is started each tick. Flushing
			// any bytes resets the idle count.
			if (~KeepAlive.idleTicks < -51) {
				BaseModel.pingCount++;
				PacketWriter.begin(RenderFlags.defaultBuffer, -10511);
			}
			if (RefreshFlag.pending) {
				Refresher.run((byte) -91);
				RefreshFlag.pending = false;
			}
			try {
				// Any buffered bytes are written in one call and counted in Traffic, then the
				// buffer is reset. A write failure drops the link instead of raising.
				if (Session.stream != null
						&& ScrollBar.pageCache.position > 0) {
					Traffic.bytesSent += ScrollBar.pageCache.position;
					Session.stream.write(tag + 34127, ScrollBar.pageCache.data,
							0,
							ScrollBar.pageCache.position);
					ScrollBar.pageCache.position = 0;
					KeepAlive.idleTicks = 0;
				}
			} catch (IOException e) {
				LinkControl.drop(tag ^ 0xffffffa0);
			}
		} catch (RuntimeException runtimeexception) {
			// The exception is wrapped with the tag so that failures inside the tick carry their
			// call context.
			throw ErrorWrapper.wrapException(runtimeexception, "jt.AB(" + tag + ')');
		}
	}

	abstract Collider openStream(boolean bDebug, Toolkit rc);

	abstract boolean validate(Toolkit rc, int x, int y, int depth);

	abstract RenderResult fetchResource(boolean bDebug, Toolkit rc);

	abstract void setMode(int nMode);
}
