/**
 * Drives the login screen's network exchange and camera: sendHandshake and sendLogin write packet
 * sequences through packetSender and flip loggedIn between them, while updateCamera renders the
 * scene and blends zoom, height, offset, pitch and angle toward base values, hardest when the
 * scroll offset is small. drawLabels projects a label's outline, icon and text to the screen,
 * culls them against the viewport, draws what is visible and records their boxes in
 * LabelInfo.labels.
 */
final class LoginScene extends HandleOwner {

	/**
	 * Applies the view with the top plane index, then clears pending pathing and the cached
	 * minimap; resetHeading false also sets fadeTimer to -64.
	 */
	static final void resetView(boolean resetPitch, int yaw, boolean resetHeading, boolean snap, int index) {
		try {
			resetCounter++;
			ViewController.apply(0, snap, index, resetPitch, yaw, Level.planes.length - 1, (byte) 32);
			Pathing.pending = 0;
			if (!resetHeading)
				fadeTimer = -64;
			Minimap.cachedMap = null;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "uc.R(" + resetPitch + ',' + yaw + ',' + resetHeading + ',' + snap + ',' + index + ')');
		}
	}

	/**
	 * Tests bit 256 only: flags 0x101 gives true, 0x0ff gives false. update true first calls
	 * updateCamera with xOff 96, which stops before any blending.
	 */
	static final boolean hasFlag(boolean update, int flags, int mask) {
		try {
			if (update)
				updateCamera((byte) 96, -77);
			flagCounter++;
			if ((flags & 256) == 0)
				return false;
			return true;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "uc.H(" + update + ',' + flags + ',' + mask + ')');
		}
	}

	/**
	 * Builds a screen bounding box from the outline, icon and text; returns true at once when it
	 * misses the viewport, otherwise draws, records the boxes and returns false only for guard 81.
	 */
	static final boolean drawLabels(byte guard, int labelPad, VersionTable model, int lift, Label label, Toolkit ctx) {
		boolean debugMode = client.reentryGuard;
		try {
			frameCounter++;
			int minX = Integer.MAX_VALUE;
			int maxX = Integer.MIN_VALUE;
			int minY = Integer.MAX_VALUE;
			int maxY = Integer.MIN_VALUE;
			if (model.outline != null) {
				// World values map linearly onto screen ranges, flipped on this axis: with
				// clipLeft 0, clipBottom 1000, clipTop 0 and clipRight 500, a value of 200 lands
				// at 500 - 100 = 400, so anchorX yields maxY; the x mapping below is the same
				// without the flip.
				maxY = -((Viewport.clipRight + -Viewport.clipTop) * (model.anchorX - (-label.worldY - -Viewport.clipLeft))
						/ (-Viewport.clipLeft + Viewport.clipBottom)) + Viewport.clipRight;
				minY = Viewport.clipRight - (-Viewport.clipTop + Viewport.clipRight) * (-Viewport.clipLeft + model.maxY - -label.worldY)
						/ (Viewport.clipBottom - Viewport.clipLeft);
				minX = (label.worldX + (model.anchorY + -Viewport.mapLeft)) * (-Viewport.mapTop + Viewport.mapRight)
						/ (Viewport.mapBottom + -Viewport.mapLeft)
						+ Viewport.mapTop;
				maxX = Viewport.mapTop - -((-Viewport.mapLeft + (label.worldX + model.maxX)) * (-Viewport.mapTop + Viewport.mapRight)
						/ (-Viewport.mapLeft + Viewport.mapBottom));
			}

			Attachment att = null;
			int modelTop = 0;
			int modelBottom = 0;
			int modelLeft = 0;
			int modelRight = 0;
			if (model.modelId != -1) {
				if (label.visible && ~model.flag != 0)
					att = model.attach(14, true, ctx);
				else
					att = model.attach(14, false, ctx);

				if (att != null) {
					// Java takes shift counts mod 32, so these shifts are by 1: a width of 9 spans
					// screenY - 5 to screenY + 5.
					modelTop = label.screenY - (att.width() - -1 >> -556277375);
					if (minX > modelTop)
						minX = modelTop;
					modelBottom = label.screenY - -(1 + att.width() >> 892259841);
					modelLeft = label.screenX - (1 + att.height() >> -1102916639);
					if (maxX < modelBottom)
						maxX = modelBottom;
					if (~modelLeft > ~minY)
						minY = modelLeft;
					modelRight = label.screenX + (1 + att.height() >> -790623327);
					if (maxY < modelRight)
						maxY = modelRight;
				}
			}

			Font font = null;
			int lineCount = 0;
			int textY = 0;
			int maxLineW = 0;
			int boxTop = 0;
			int boxBottom = 0;
			int boxLeft = 0;
			int boxRight = 0;
			if (model.textKey != null) {
				font = CanvasHandler.lookup(model.fontId, (byte) 97);
				if (font != null) {
					lineCount = Fonts.measurer.measure(TextEntry.lines, null, -1, model.textKey, null);
					textY = label.screenX;
					if (att != null) {
						// With an icon the text sits above it, raised by half the icon height plus
						// the whole text block; without one it is centred on screenX by half its
						// height.
						textY -= (att.height() >> -342291711) + font.lineHeight() * lineCount;
						if (debugMode)
							textY -= font.textHeight() * lineCount / 2;
					} else
						textY -= font.textHeight() * lineCount / 2;

					boolean loopFlag = debugMode ? false : true;
					// Walks index from 0 to lineCount - 1; debugMode true lets the first pass run
					// without the bound check.
					for (int index = 0;;) {
						if (loopFlag) {
							if (index >= lineCount)
								break;
							loopFlag = false;
							continue;
						}

						String line = TextEntry.lines[index];
						// Every line but the last loses its final four characters before it is
						// measured.
						if (~(lineCount - 1) < ~index)
							line = line.substring(0, -4 + line.length());

						int width = font.stringWidth(line);
						if (~maxLineW > ~width)
							maxLineW = width;
						index++;
						loopFlag = true;
					}

					// The text box is maxLineW wide, centred on screenY and moved by lift;
					// maxLineW 40, screenY 100 and lift 5 give 85 to 125.
					boxTop = -(maxLineW / 2) + label.screenY - -lift;
					if (~boxTop > ~minX)
						minX = boxTop;
					boxBottom = label.screenY + (maxLineW / 2 - -lift);
					if (maxX < boxBottom)
						maxX = boxBottom;
					boxLeft = textY - -labelPad;
					boxRight = labelPad + textY - -(font.lineHeight() * lineCount);
					if (~minY < ~boxLeft)
						minY = boxLeft;
					if (boxRight > maxY)
						maxY = boxRight;
				}
			}

			// Draws only when the box overlaps mapTop..mapRight and clipTop..clipRight, tested as
			// maxX >= mapTop, minX <= mapRight, maxY >= clipTop and minY <= clipRight.
			if (~Viewport.mapTop >= ~maxX && minX <= Viewport.mapRight && ~maxY <= ~Viewport.clipTop && minY <= Viewport.clipRight) {
				if (model.outline != null) {
					int[] coords = new int[model.outline.length];
					boolean loopFlag = debugMode ? false : true;
					for (int i = 0;;) {
						if (loopFlag) {
							if (~i <= ~(coords.length / 2))
								break;
							loopFlag = false;
							continue;
						}
						int pointX = label.worldX + model.outline[i * 2];
						int pointY = label.worldY + model.outline[i * 2 + 1];
						coords[2 * i] = (-Viewport.mapLeft + pointX) * (Viewport.mapRight - Viewport.mapTop)
								/ (-Viewport.mapLeft + Viewport.mapBottom) + Viewport.mapTop;
						coords[1 + i * 2] = -((-Viewport.clipTop + Viewport.clipRight) * (-Viewport.clipLeft + pointY)
								/ (Viewport.clipBottom + -Viewport.clipLeft)) + Viewport.clipRight;
						i++;
						loopFlag = true;
					}

					Shapes.fill(ctx, coords, model.shape);
					loopFlag = debugMode ? false : true;
					// Draws n - 1 segments between neighbouring points with arguments ordered y1,
					// x2, y2, colour, x1; the call after the loop joins the last point to the
					// first.
					for (int pointIdx = 0;;) {
						if (loopFlag) {
							if (~(coords.length / 2 - 1) >= ~pointIdx)
								break;
							loopFlag = false;
							continue;
						}
						ctx.drawLine(coords[1 + pointIdx * 2], coords[2 * (1 + pointIdx)], coords[2 * (pointIdx + 1) - -1],
								model.colour, coords[2 * pointIdx], true);
						pointIdx++;
						loopFlag = true;
					}

					ctx.drawLine(coords[coords.length - 1], coords[0], coords[1], model.colour, coords[-2 + coords.length], true);
				}

				if (att != null) {
					if (PacketSender.queued > 0 && (~Targets.id != 0 && label.group == Targets.id
							|| ~MessageEvent.selected != 0 && ~MessageEvent.selected == ~model.typeId)) {
						int shade;
						// Shade rises to 100 at phase 50 and falls after it: phase 30 gives 60,
						// phase 60 gives 80.
						if (~GlBuffer.phase < -51) {
							shade = -(2 * GlBuffer.phase) + 200;
							if (debugMode)
								shade = 2 * GlBuffer.phase;
						} else
							shade = 2 * GlBuffer.phase;
						// The shift count is 24 after Java's mod 32, placing shade in the top byte
						// above the 0xffff00 bits.
						int colour = shade << -1067510888 | 0xffff00;
						ctx.drawCircle(colour, label.screenY, 7 + att.size() / 2, 0, label.screenX);
						ctx.drawCircle(colour, label.screenY, 5 + att.size() / 2, guard ^ 0x51, label.screenX);
						ctx.drawCircle(colour, label.screenY, 3 + att.size() / 2, 0, label.screenX);
						ctx.drawCircle(colour, label.screenY, 1 + att.size() / 2, guard ^ 0x51, label.screenX);
						ctx.drawCircle(colour, label.screenY, att.size() / 2, 0, label.screenX);
					}

					att.draw(label.screenY + -(att.width() >> 480793025), label.screenX + -(att.height() >> 1248824545));
				}

				if (model.textKey != null && font != null)
					LabelPainter.paint(label, model, 0, ctx, textY, font, maxLineW, lineCount);

				if (model.modelId != -1 || model.textKey != null) {
					LabelInfo info = new LabelInfo(label);
					info.boxTop = boxTop;
					info.modelLeft = modelLeft;
					info.modelBottom = modelBottom;
					info.boxRight = boxRight;
					info.boxLeft = boxLeft;
					info.modelTop = modelTop;
					info.boxBottom = boxBottom;
					info.modelRight = modelRight;
					LabelInfo.labels.add(info, -118);
				}

				if (guard != 81)
					return true;
				return false;
			} else
				return true;
		} catch (RuntimeException e) {
			throw ErrorWrapper
					.wrapException(e,
							"uc.P(" + guard + ',' + labelPad + ','
									+ (model != null ? "{...}" : "null") + ',' + lift + ','
									+ (label != null ? "{...}" : "null") + ','
									+ (ctx != null ? "{...}" : "null") + ')');
		}
	}

	/**
	 * Any guard above -119 first runs sendLogin with 124; returns true whenever it completes.
	 */
	final boolean isReady(byte guard) {
		try {
			if (guard > -119)
				sendLogin((byte) 124);
			readyCounter++;
			return true;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "uc.J(" + guard + ')');
		}
	}

	/**
	 * When not logged in, writes one packet and, with client.reentryGuard false, skips the block;
	 * otherwise writes the state-1 sequence, commits, sends and clears loggedIn. Guard -60 gives
	 * derived arguments 91, 0, 117 and 8 and leaves fadeTimer alone.
	 */
	final void sendLogin(byte guard) {
		try {
			stepCounter++;
			reset: {
				if (!loggedIn) {
					packetSender.write(guard + 151, 0, RenderContext.defaultState);
					if (!client.reentryGuard)
						break reset;
				}
				packetSender.setState(guard + 60, 1);
				packetSender.write(PacketOps.op, 120);
				packetSender.write(Channel.current, guard + 177, Channel.current);
				packetSender.write(StateFlags.value, 2, guard ^ 0xffffffcc);
				packetSender.write(90, 0, RenderContext.defaultState);
				packetSender.commit(1);
				packetSender.send(2, (OutPacket) null);
				packetSender.setState(0, 0);
				loggedIn = false;
			}

			packetSender.write(Channel.current, -127, Channel.current);
			if (guard != -60)
				fadeTimer = -22;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "uc.C(" + guard + ')');
		}
	}

	/**
	 * Writes only for guard -1; sendHandshake passes -57 and tickScene -9, so those calls return
	 * at once.
	 */
	final void onEvent(int guard, boolean state) {
		try {
			if (guard != -1)
				return;
			packetSender.write(Codes.code, -30, Channel.current);
			drawCounter++;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "uc.G(" + guard + ',' + state + ')');
		}
	}
	/**
	 * offset is Scroll.position minus CameraState.targetX; 100 or more sets zoom mode 1 and
	 * returns without rendering.
	 */
	static final void updateCamera(byte xOff, int sceneY) {
		try {
			cameraCounter++;
			int offset = -CameraState.targetX + Scroll.position;
			if (offset >= 100) {
				ZoomState.zoomMode = 1;
				return;
			}
			int pitch = (int) ModelRegistry.yaw;
			// Shifts by 8 after Java's mod 32; pitch is raised to at least minYaw >> 8 and, when
			// flag 4 is on, to at least maxYaw[4] + 128.
			if (pitch < YawLimits.minYaw >> 1680502152)
				pitch = YawLimits.minYaw >> 1732165832;
			if (Flags.enabled[4] && ~pitch > ~(YawTable.maxYaw[4] + 128))
				pitch = YawTable.maxYaw[4] - -128;
			int yaw = 0x3fff & (int) Input.mouseX + RenderResult.heading;
			// The last argument is 3 * (pitch >> 3) + 600, the shift by 0 leaving it as is; pitch
			// 800 gives 900.
			SceneRenderer.render(Pack.texture, sceneY, 99, pitch, -50 + RegionData.getTileHeight(108, LoginPos.target.x, LoginPos.target.y, UnderlayLoader.underlay), yaw,
					TileRenderer2.drawCount, 3 * (pitch >> -655014525) + 600 << 1089680608);
			// fade is 1 - (100 - offset)^3 / 1e6: offset 0 gives 0, 50 gives 0.875, 90 gives
			// 0.999.
			float
			fade = (float) 1.0F - (100 - offset) * (100 + -offset) * (-offset + 100) / 1E6F;
			// Only xOff of -127 or -128 go on to blend; the callers here pass 96 and 80.
			if (xOff >= -126)
				return;
			// Each value becomes base + (current - base) * fade, so fade 0 snaps it to the base
			// and fade 1 keeps it.
			Zoom.distance = (int) (fade * (-ZoomLimits.minDistance + Zoom.distance) + ZoomLimits.minDistance);
			ViewPos.height = (int) ((ViewPos.height - ViewTarget.targetHeight) * fade + ViewTarget.targetHeight);
			Offset.offset = (int) (fade * (Offset.offset - OffsetLimits.baseOffset) + OffsetLimits.baseOffset);
			PitchTable.minPitch = (int) (PitchLimits.basePitch + (PitchTable.minPitch - PitchLimits.basePitch) * fade);
			int yawDiff = Rotation.angle - unusedCounter.value;
			// Wraps the difference into -8192..8192 so the angle turns the short way: angle 16000
			// and base 100 give 15900, then -484; fade 0.5 gives -142, masked to 16242.
			if (~yawDiff < -8193) {
				yawDiff -= 16384;
				if (!client.reentryGuard)
					Rotation.angle = (int) (unusedCounter.value + yawDiff * fade);
			}

			if (~yawDiff > 8191)
				yawDiff += 16384;
			Rotation.angle = (int) (unusedCounter.value + yawDiff * fade);
			Rotation.angle &= 0x3fff;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "uc.Q(" + xOff + ',' + sceneY + ')');
		}
	}

	/**
	 * Any guard but -1 then runs updateCamera with xOff 80, which renders but does not blend.
	 */
	final void sendPacket(OutPacket packet, int guard, int value) {
		try {
			packetSender.send(2, packet);
			packetCounter++;
			packetSender.setParam(value, (byte) -67);
			if (guard == -1)
				return;
			updateCamera((byte) 80, 25);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "uc.M(" + (packet != null ? "{...}" : "null") + ',' + guard + ',' + value + ')');
		}
	}

	/**
	 * Without a reply, or with useReply false, writes one packet and, with client.reentryGuard
	 * false, stops there; otherwise sends the reply and the sequence ending with the account token
	 * and sets loggedIn.
	 */
	final void sendHandshake(boolean useReply, boolean skipEvent) {
		try {
			sceneCounter++;
			Reply reply = packetSender.getReply(17812);
			handshake: {
				if (reply == null || !useReply) {
					packetSender.write(117, 0, Ids.id);
					if (!client.reentryGuard)
						break handshake;
				}
				packetSender.setState(0, 1);
				packetSender.send(2, reply);
				packetSender.write(Cmd.command, 101);
				packetSender.setState(0, 1);
				packetSender.write(Codes.code, -60, RenderContext.altState);
				packetSender.write(true, false, 2, Encoding.mode, 0);
				packetSender.write(113, 0, Ids.id);
				packetSender.getOutput(-48).write(-28, packetSender.getValue(-22447));
				packetSender.write(119, Account.token);
				packetSender.setState(0, 0);
				loggedIn = true;
			}

			if (skipEvent)
				return;
			onEvent(-57, false);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "uc.F(" + useReply + ',' + skipEvent + ')');
		}
	}

	final void tickScene(int x, int y, int guard) {
		try {
			initCounter++;
			if (guard >= -114)
				onEvent(-9, false);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "uc.A(" + x + ',' + y + ',' + guard + ')');
		}
	}

	LoginScene(Handle handle) {
		super(handle);
	}

	/**
	 * Set by sendHandshake's full path and cleared by sendLogin's, which runs only when this is
	 * true or client.reentryGuard is true.
	 */
	private boolean loggedIn = false;

	static int sceneCounter;
	static int cameraCounter;
	static int initCounter;
	static int drawCounter;
	static int frameCounter;
	static int packetCounter;
	static int stepCounter;
	static int flagCounter;
	static int readyCounter;
	static int fadeTimer;
	static int resetCounter;
    LoginScenePacketSender packetSender;
    static CameraTileX unusedCounter;
}
