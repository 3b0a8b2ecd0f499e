/**
 * Places one scene object whose model comes from its delegate, and draws per-frame overlays above
 * players and NPCs in a static routine. Instance methods ask the delegate for a model with a flag
 * value, move the current camera to this object's x, y, z, then render, hit-test or animate that
 * model. buildView also builds a collider on first use and keeps it in cachedResult, which
 * getCached returns. Most other instance methods check a code argument and then forward to the
 * delegate, and each method bumps its own static call counter. drawOverlayItems walks players and
 * then NPCs, queues labels into the shared SmoothNoise arrays, draws bars, icons and hitmarks, and
 * then lays out and draws the queued labels.
 */
final class ClanChannelWidget extends SceneEntity implements Renderable
{
	final RenderResult buildView(boolean stupid, Toolkit context)
	{
		// The flag is read once at entry, so the whole call uses one value for it. When it is
		// false, a sourceless model is prepared but not rendered, and a newly built collider is
		// not pushed to Cache2.
		boolean frame = client.reentryGuard;

		try
		{
			buildViewCalls++;

			// Asks the delegate for the model at this object's x and z with flag value 2048. A
			// null handle means there is nothing to draw, so the method returns null before it
			// touches the camera or the collider.
			ModelHandle handle = this.delegate.loadTrack(this.x, 2048, true, context, this.z, 0, false);

			if (handle == null)
			{
				return null;
			}

			Camera view = context.getCurrentCamera();
			// The current camera is translated to the object's position before any render call,
			// and the render calls below all draw with that camera.
			view.translate(this.x, this.y, this.z);

			RenderResult dims = null;
			// Only objects with useOverlay get a one-entry RenderResult. Its first blocker is
			// passed to prepare and render, and the same object is returned to the caller.
			// Otherwise null is passed and null is returned.
			if (this.useOverlay)
			{
				dims = RenderFactory.acquireVertexBuffer(1, 1);
			}

			// With no source on the delegate, the model is prepared and rendered without one. With
			// a source, it is rendered directly with the resolved source and prepare is skipped.
			if (this.delegate.source == null)
			{
				handle.prepare(view, dims != null ? dims.blockers[0] : null, 0);
				if (frame)
				{
					context.renderModel(handle, null, view, dims == null ? null : dims.blockers[0], 0);
				}
			}
			else
			{
				context.renderModel(handle, this.delegate.source.resolve(), view, dims == null ? null : dims.blockers[0], 0);
			}

			// The collider is built only once per instance, from the model at this position. Later
			// frames only refresh it through Cache2.update.
			if (this.cachedResult == null)
			{
				this.cachedResult = SpriteFactory.createModelInfo(this.y, handle, this.x, this.z, true);
				if (frame)
				{
					Cache2.update(handle, this.z, 0, this.cachedResult, this.x, this.y);
				}
			}
			else
			{
				Cache2.update(handle, this.z, 0, this.cachedResult, this.x, this.y);
			}

			// The animation step gets the stored x and z bounds plus the caller's flag.
			this.delegate.playTrack(this.minX, this.maxX, handle, context, this.minZ, stupid, this.maxZ, (byte) -76);

			return dims;
		}
		catch (RuntimeException runtimeexception)
		{
			// The tag records the arguments and masks each object argument as "{...}" or "null".
			// The same pattern is used by every catch block in this class.
			throw ErrorWrapper.wrapException(runtimeexception, "lq.S(" + stupid + ',' + (context != null ? "{...}" : "null") + ')');
		}
	}

	/**
	 * Returns true for any value except 1, and counts the call either way.
	 */
	final boolean checkState(int value)
	{
		try
		{
			checkStateCalls++;

			if (value != 1)
			{
				return true;
			}

			return false;
		}
		catch (RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception, "lq.E(" + value + ')');
		}
	}

	final boolean tryInteract(Toolkit context, int pointX, int pointY, int check)
	{
		try
		{
			// Any check other than 1 sets the static CallStack flag. The hit test still runs.
			if (check != 1)
			{
				CallStack = true;
			}

			tryInteractCalls++;

			// Flag value 131072 and false in the third argument select the model used for hit
			// testing, not the one used by buildView.
			ModelHandle handle = this.delegate.loadTrack(this.x, 131072, false, context, this.z, 0, false);
			if (handle == null)
			{
				return false;
			}

			Camera view = context.getCurrentCamera();
			view.translate(this.x, this.y, this.z);

			// The result is the model's own hit test at the given screen point, made against the
			// camera that was just moved to this object.
			return handle.tryAttach(pointX, pointY, view, false);
		}
		catch (RuntimeException exception)
		{
			throw ErrorWrapper.wrapException(exception, "lq.W(" + (context != null ? "{...}" : "null") + ',' + pointX + ',' + pointY + ',' + check + ')');
		}
	}

	/**
	 * This method always ends in an exception: the IllegalStateException is caught and rethrown
	 * wrapped.
	 */
	final void fail(int check)
	{
		try
		{
			failCalls++;

			if (check != 1)
			{
				CallStack = true;
			}

			throw new IllegalStateException();
		}
		catch (RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception, "lq.D(" + check + ')');
		}
	}

	/**
	 * Reading of the draw calls: xX and dbX are the viewport's left and top, and width and x3 are
	 * its size. Every restoreClip call resets the clip to exactly that rectangle.
	 */
	static final void drawOverlayItems(int xX, int guard, int x3, int world, int viewOffset, int dbX, int width)
	{
		try
		{
			// Only guard 1 draws anything. With guard fixed at 1, the derived values below (guard
			// - 1 = 0, guard ^ 0x6c, guard - 2 = -1, guard - 9276 = -9275) match the literals used
			// elsewhere.
			if (guard != 1)
			{
				return;
			}

			drawItemsCalls++;

			int baseX = DecodeState.playerCount;
			// Clearing the count here discards labels queued by an earlier frame before new ones
			// are queued.
			SceneManager.overlayTextCount = 0;

			int[] indices = Empty.playerIndices;

			// players first, then NPCs
			for (int index = 0; index < baseX + CacheManager4.npcCount; index++)
			{
				ModelDefinition3 hooyah = null;
				Actor mob;

				// Indices below baseX pick players through Empty.playerIndices. Higher indices
				// pick NPCs through NpcList.indices[index - baseX]. For example, with 3 players,
				// index 5 is the NPC at NpcList.indices[2].
				if (baseX <= index)
				{
					mob = ((FlatTileRenderer)DefinitionTable.npcs.get(guard - 1, NpcList.indices[index - baseX])).entity;
					hooyah = ((NodeState)mob).definition;

					// An NPC definition with linked models is swapped for the one the current
					// varbits select. If none is selected, the NPC is skipped entirely.
					if (hooyah.linkedModels != null)
					{
						hooyah = hooyah.getLinkedModel(qb.varbits, guard ^ 0x6c);

						if (hooyah == null)
						{
							continue;
						}
					}
				}
				else
				{
					mob = ObjectTable.players[indices[index]];
				}

				// An actor is drawn only if drawIndex is not negative, and only if it was updated
				// this cycle or stands on the local player's plane.
				if (mob.drawIndex >= 0 && (ClientLoop.cycle == mob.lastUpdateCycle || Login.localPlayer.plane == mob.plane))
				{
					// Projects the actor's model top onto the screen around the viewport centre
					// (width >> 1, x3 >> 1). A negative x in ScreenPoint.coords marks it as not on
					// screen.
					ScreenProjector.project(world, mob, width >> 1, x3 >> 1, mob.getModelHeight(-1), -9275, viewOffset);

					if (ScreenPoint.coords[0] >= 0)
					{
						// NPC labels are always queued. Player labels are queued only in filter
						// modes 0 or 3, or in mode 1 if the name matches. Queuing stops once
						// capacity entries are filled, and later labels are dropped.
						if (mob.label != null && (baseX <= index || PublicChat.filterMode == 0 || PublicChat.filterMode == 3 || PublicChat.filterMode == 1 && ModelDefinition.matchesName(((Scene)mob).shortName, -104)) && SceneManager.overlayTextCount < SmoothNoise.capacity)
						{
							SmoothNoise.halfWidths[SceneManager.overlayTextCount] = ClientFlags.font.stringWidth(mob.label, (byte)124) / 2;
							SmoothNoise.xs[SceneManager.overlayTextCount] = ScreenPoint.coords[0];
							SmoothNoise.ys[SceneManager.overlayTextCount] = ScreenPoint.coords[1];
							SmoothNoise.colors[SceneManager.overlayTextCount] = mob.textColor;
							SmoothNoise.effects[SceneManager.overlayTextCount] = mob.textEffect;
							// The cycles slot is filled from maxHealth. The label timing below
							// counts elapsed time as 150 minus this value.
							SmoothNoise.cycles[SceneManager.overlayTextCount] = mob.maxHealth;
							SmoothNoise.texts[SceneManager.overlayTextCount] = mob.label;
							SceneManager.overlayTextCount++;
						}

						// x2 is the running y position. Each element below is drawn at x2 and then
						// moves x2 upward, so the elements stack above the actor.
						int x2 = ScreenPoint.coords[1] + dbX;
						if (!mob.barsHidden && ClientLoop.cycle < mob.healthBarCycle)
						{
							int spriteId;
							int g = 1;

							// Players always take the bar sprite from their bar config, and a busy
							// player uses frame 2. NPCs prefer the sprite set in their definition
							// and fall back to the config.
							if (baseX > index)
							{
								Scene bN = ObjectTable.players[indices[index]];
								spriteId = mob.getBarConfig(true).healthSpriteId;

								if (bN.busyFlag)
								{
									g = 2;
								}
							}
							else if (hooyah.healthSpriteId != -1)
							{
								spriteId = hooyah.healthSpriteId;
							}
							else
							{
								spriteId = mob.getBarConfig(true).healthSpriteId;
							}

							Attachment[] healthBars = StaticCaches.defaultHealthBars;
							if (spriteId != -1)
							{
								// Sprite sets are loaded from the sprite archive once and then
								// kept in healthBarCache. A set with fewer than two frames is
								// ignored and the default bars are used.
								Attachment[] loaded = (Attachment[])StaticCaches.healthBarCache.get((long)spriteId, (byte) 82);
								if (loaded == null)
								{
									TextureData[] sprites = TextureData.loadSprites(Login.spriteArchive, spriteId, 0);
									if (sprites != null)
									{
										loaded = new Attachment[sprites.length];
										for (int j = 0; j < sprites.length; j++)
										{
											loaded[j] = PaletteData.toolkit.createSprite(sprites[j], true);
										}

										StaticCaches.healthBarCache.put(loaded, spriteId, -120);
									}
								}

								if (loaded != null && loaded.length >= 2)
								{
									healthBars = loaded;
								}
							}

							// If the chosen frame index does not exist in the set, frame 1 is used
							// instead.
							if (g >= healthBars.length)
							{
								g = 1;
							}

							Attachment background = healthBars[0];
							Attachment foreground = healthBars[g];
							// The bar rises by the larger of the font ascent and the bar height.
							// The else branch applies the same rise when no bar is drawn, so the
							// layout stays the same either way.
							x2 -= Math.max(ClientFlags.font.ascent, background.getHeight());

							int barX = ScreenPoint.coords[0] + (xX - (background.getWidth() >> 1));
							// healthRatio is on a 0..255 scale. For example, a 30-pixel bar at
							// ratio 10 gives 300 / 255 = 1, which is raised to 2 so that any
							// nonzero health still shows.
							int fill = background.getWidth() * mob.healthRatio / 255;

							if (mob.healthRatio > 0 && fill < 2)
							{
								fill = 2;
							}

							background.draw(barX, x2);
							// The foreground is drawn in full but clipped to the fill width, which
							// draws the filled part of the bar.
							PaletteData.toolkit.setClip(barX, x2, fill + barX, background.getHeight() + x2);
							foreground.draw(barX, x2);
							PaletteData.toolkit.restoreClip(xX, dbX, xX + width, dbX + x3);
						}
						else
						{
							x2 -= Math.max(ClientFlags.font.ascent, StaticCaches.defaultHealthBars[0].getHeight());
						}

						x2 -= 2;
						if (!mob.barsHidden)
						{
							if (ClientLoop.cycle < mob.timerEndCycle)
							{
								// timerStyle chooses sprite pair 2/3 over 0/1, where the first
								// sprite of each pair is the background and the second is the
								// fill. A loaded set replaces the defaults only if it has exactly
								// four frames.
								Attachment attach1 = MessageEvent.timerBars[mob.timerStyle ? 2 : 0];
								Attachment attach2 = MessageEvent.timerBars[mob.timerStyle ? 3 : 1];
								int spriteId;
								if (mob instanceof NodeState)
								{
									spriteId = hooyah.timerSpriteId;
									if (spriteId == -1)
									{
										spriteId = mob.getBarConfig(true).timerSpriteId;
									}
								}
								else
								{
									spriteId = mob.getBarConfig(true).timerSpriteId;
								}

								if (spriteId != -1)
								{
									Attachment[] timerSprites = (Attachment[])TimerBarSprites.cache.get((long)spriteId, (byte) 59);
									if (timerSprites == null)
									{
										TextureData[] timerTextures = TextureData.loadSprites(Login.spriteArchive, spriteId, 0);
										if (timerTextures != null)
										{
											timerSprites = new Attachment[timerTextures.length];
											for (int j = 0; j < timerTextures.length; j++)
											{
												timerSprites[j] = PaletteData.toolkit.createSprite(timerTextures[j], true);
											}

											TimerBarSprites.cache.put(timerSprites, spriteId, -77);
										}
									}

									if (timerSprites != null && timerSprites.length == 4)
									{
										attach2 = timerSprites[mob.timerStyle ? 3 : 1];
										attach1 = timerSprites[!mob.timerStyle ? 0 : 2];
									}
								}

								int remaining = mob.timerEndCycle - ClientLoop.cycle;
								int fillWidth;

								// While the remaining time is within timerDelay, the bar is full.
								// After that, it fills in steps of timerStep. For example, with
								// duration 100, step 10, delay 0 and 37 cycles remaining: (100 -
								// 37) / 10 = 6, so steps = 60, and a 50-pixel bar fills 30 pixels.
								// A step of 0 leaves the fill empty.
								if (mob.timerDelay >= remaining)
								{
									fillWidth = attach1.getWidth();
								}
								else
								{
									int xd = remaining - mob.timerDelay;
									int steps = mob.timerStep == 0 ? 0 : mob.timerStep * ((-xd + mob.timerDuration) / mob.timerStep);
									fillWidth = attach1.getWidth() * steps / mob.timerDuration;
								}

								int barHeight = attach1.getHeight();
								x2 -= barHeight;

								int barX = ScreenPoint.coords[0] + xX - (attach1.getWidth() >> 1);
								attach1.draw(barX, x2);

								int barEnd = barX - -fillWidth;

								PaletteData.toolkit.setClip(barX, x2, barEnd, barHeight + x2);
								attach2.draw(barX, x2);
								PaletteData.toolkit.restoreClip(xX, dbX, width + xX, dbX + x3);
								x2 -= 2;
							}

							// Players can show two icons, one indexed by anim and one by spotAnim.
							// Each takes 25 pixels plus a 2-pixel gap. An NPC shows one head icon,
							// and only if its index is inside the table.
							if (baseX > index)
							{
								Scene bN = (Scene)mob;
								if (bN.anim != -1)
								{
									x2 -= 25;
									LocDefinitionLoader.icons[bN.anim].draw(ScreenPoint.coords[0] + xX - 12, x2);
									x2 -= 2;
								}

								if (bN.spotAnim != -1)
								{
									x2 -= 25;
									PaletteData.headIcons[bN.spotAnim].draw(-12 + (xX + ScreenPoint.coords[0]), x2);
									x2 -= 2;
								}
							}
							else if (hooyah.headIcon >= 0 && hooyah.headIcon < PaletteData.headIcons.length)
							{
								Attachment overhead = PaletteData.headIcons[hooyah.headIcon];
								x2 -= 25;
								overhead.draw(ScreenPoint.coords[0] + xX - (overhead.getWidth() >> 1), x2);
								x2 -= 2;
							}
						}

						if (!(mob instanceof Scene))
						{
							int dH = 0;

							// NPCs match type-1 hint arrows by NPC index. Their icons show only in
							// the first 10 of every 20 cycles, but they take space every frame.
							// Only the tallest matching icon, plus 2, is taken off x2.
							for (HintArrow cache : ReferenceTable.hintArrows)
							{
								if (cache != null && cache.type == 1 && cache.targetIndex == NpcList.indices[index - baseX])
								{
									Attachment ia = HintIcons.sprites[cache.iconId];
									if (dH < ia.getHeight())
									{
										dH = ia.getHeight();
									}

									// blinking icon
									if (ClientLoop.cycle % 20 < 10)
									{
										ia.draw(-12 + xX + ScreenPoint.coords[0], x2 - ia.getHeight());
									}
								}
							}

							if (dH > 0)
							{
								x2 -= 2 + dH;
							}
						}
						else if (index >= 0)
						{
							int dH2 = 0;
							// Players match type-10 hint arrows by player index, and these icons
							// are drawn on every cycle.
							for (HintArrow cache : ReferenceTable.hintArrows)
							{
								if (cache != null && cache.type == 10 && indices[index] == cache.targetIndex)
								{
									Attachment attach5 = HintIcons.sprites[cache.iconId];
									if (dH2 < attach5.getHeight())
									{
										dH2 = attach5.getHeight();
									}

									attach5.draw(ScreenPoint.coords[0] + xX - 12, x2 - attach5.getHeight());
								}
							}

							if (dH2 > 0)
							{
								x2 -= 2 + dH2;
							}
						}

						for (int i = 0; i < 4; i++)
						{
							// Hitmark slot i is shown while its slotTimes entry is still in the
							// future. Each slot projects again at half the model height, which
							// resets the coords, so the slot offsets below do not add up.
							if (!(mob.slotTimes[i] <= ClientLoop.cycle))
							{
								ScreenProjector.project(world, mob, width >> 1, x3 >> 1, mob.getModelHeight(guard - 2) / 2, guard - 9276, viewOffset);

								if (ScreenPoint.coords[0] > -1)
								{
									int x1 = AudioTable.hitmarks[mob.hitTypes[i]].getWidth();
									// Slot 0 sits at the centre and slot 1 sits 20 pixels higher.
									// Slots 2 and 3 sit 10 pixels higher, shifted left and right
									// by the hitmark width minus 9.
									if (i == 1)
									{
										ScreenPoint.coords[1] -= 20;
									}

									if (i == 2)
									{
										ScreenPoint.coords[0] -= x1 - 9;
										ScreenPoint.coords[1] -= 10;
									}

									if (i == 3)
									{
										ScreenPoint.coords[1] -= 10;
										ScreenPoint.coords[0] += -9 + x1;
									}

									AudioTable.hitmarks[mob.hitTypes[i]].draw(ScreenPoint.coords[0] + (xX - (x1 >> 1)), -12 + (dbX + ScreenPoint.coords[1]));
									HitmarkText.font.drawCentered(ScreenPoint.coords[1] + dbX - -3, -1, -1 + (xX + ScreenPoint.coords[0]), guard ^ 0x49, Integer.toString(mob.hitDamage[i]), 0);
								}
							}
						}
					}
				}
			}

			// ids of 2048 and above refer to NPCs, lower ones to players
			for (int link = 0; link < EntityLinks.count; link++)
			{
				int sourceId = LinkSources.ids[link];
				Actor source;
				if (sourceId < 2048)
				{
					source = ObjectTable.players[sourceId];
				}
				else
				{
					source = ((FlatTileRenderer)DefinitionTable.npcs.get(0, -2048 + sourceId)).entity;
				}

				int targetId = LinkTargets.ids[link];
				Actor target;
				if (targetId >= 2048)
				{
					target = ((FlatTileRenderer)DefinitionTable.npcs.get(0, targetId - 2048)).entity;
				}
				else
				{
					target = ObjectTable.players[targetId];
				}

				InterfaceHandler.placeItemInSlot(dbX, world, x3, viewOffset, source, xX, target, width, 2, --source.linkCounter);
			}

			// Each label's box is lineHeight tall, which is ascent plus descent plus 2. Labels are
			// compared in queue order, so earlier labels keep their place.
			int lineHeight = ClientFlags.font.descent + (ClientFlags.font.ascent - -2);
			for (int textIndex = 0; textIndex < SceneManager.overlayTextCount; textIndex++)
			{
				int textX = SmoothNoise.xs[textIndex];
				int textY = SmoothNoise.ys[textIndex];
				int halfWidth = SmoothNoise.halfWidths[textIndex];
				boolean moved = true;

				// move the text up until it no longer overlaps an earlier one
				while (moved)
				{
					moved = false;
					for (int other = 0; other < textIndex; other++)
					{
						// Two labels collide when their vertical ranges are within lineHeight + 2
						// and their horizontal extents overlap. The last test makes sure each move
						// is strictly upward, so textY only ever falls to one of a finite set of
						// values and the loop ends.
						if (SmoothNoise.ys[other] - lineHeight < 2 + textY && 2 + SmoothNoise.ys[other] > textY - lineHeight
								&& textX - halfWidth < SmoothNoise.halfWidths[other] + SmoothNoise.xs[other]
								&& SmoothNoise.xs[other] - SmoothNoise.halfWidths[other] < halfWidth + textX
								&& SmoothNoise.ys[other] - lineHeight < textY)
						{
							textY = SmoothNoise.ys[other] - lineHeight;
							moved = true;
						}
					}
				}

				// The moved y is written back, so later labels are checked against the final
				// position.
				SmoothNoise.ys[textIndex] = textY;
				String text = SmoothNoise.texts[textIndex];
				// If textEffectsOff is not zero, effects and colour codes are skipped and every
				// label is drawn plainly centred.
				if (Cache2.textEffectsOff == 0)
				{
					int color = 16776960;
					// Colour codes below 6 come from the palette, and codes 6 to 8 alternate
					// between two colours every 10 cycles. Any other code keeps the default.
					if (SmoothNoise.colors[textIndex] < 6)
					{
						color = TextColors.palette[SmoothNoise.colors[textIndex]];
					}

					if (SmoothNoise.colors[textIndex] == 6)
					{
						color = ClientLoop.cycle % 20 >= 10 ? 16776960 : 16711680;
					}

					if (SmoothNoise.colors[textIndex] == 7)
					{
						color = ClientLoop.cycle % 20 < 10 ? 255 : 65535;
					}

					if (SmoothNoise.colors[textIndex] == 8)
					{
						color = ClientLoop.cycle % 20 >= 10 ? 8454016 : 45056;
					}

					// colours 9 to 11 fade over the 150 cycles of the text
					if (SmoothNoise.colors[textIndex] == 9)
					{
						// Worked example for code 9: at elapsed 20, the colour is 16711680 + 1280
						// * 20 = 16737280. At elapsed 60, it is 33160960 - 327680 * 60 = 13500160.
						int elapsed = 150 - SmoothNoise.cycles[textIndex];
						if (elapsed < 50)
						{
							color = 16711680 - -(1280 * elapsed);
						}
						else if (elapsed < 100)
						{
							color = -(elapsed * 327680) - -33160960;
						}
						else if (elapsed < 150)
						{
							color = 65280 - -((-100 + elapsed) * 5);
						}
					}

					if (SmoothNoise.colors[textIndex] == 10)
					{
						int elapsed = 150 - SmoothNoise.cycles[textIndex];
						if (elapsed < 50)
						{
							color = 16711680 - -(5 * elapsed);
						}
						else if (elapsed < 100)
						{
							color = 16711935 - (elapsed * 327680 - 16384000);
						}
						else if (elapsed < 150)
						{
							color = -32768000 - (-(327680 * elapsed) - 255) - (elapsed - 100) * 5;
						}
					}

					if (SmoothNoise.colors[textIndex] == 11)
					{
						int elapsed = 150 - SmoothNoise.cycles[textIndex];
						if (elapsed < 50)
						{
							color = 16777215 - 327685 * elapsed;
						}
						else if (elapsed < 100)
						{
							color = 327685 * (elapsed - 50) + 65280;
						}
						else if (elapsed < 150)
						{
							color = 16777215 + -((-100 + elapsed) * 327680);
						}
					}

					// The packed colour gets a fully opaque alpha byte before drawing.
					int argb = color | 0xff000000;
					if (SmoothNoise.effects[textIndex] == 0)
					{
						Fonts.boldFont.drawCentered(textY + dbX, argb, xX + textX, 44, text, -16777216);
					}

					if (SmoothNoise.effects[textIndex] == 1)
					{
						Fonts.boldFont.drawWave(dbX + textY, argb, -1, ClientLoop.cycle, text, textX + xX, -16777216);
					}

					if (SmoothNoise.effects[textIndex] == 2)
					{
						Fonts.boldFont.drawWaveBounce(textY + dbX, 60, ClientLoop.cycle, argb, -16777216, text, textX + xX);
					}

					if (SmoothNoise.effects[textIndex] == 3)
					{
						// The shake effect receives the elapsed cycles (150 minus the stored
						// value), along with the frame cycle.
						Fonts.boldFont.drawShake(argb, ClientLoop.cycle, text, textX + xX, (byte) -78, -16777216, -SmoothNoise.cycles[textIndex] + 150, textY + dbX);
					}

					if (SmoothNoise.effects[textIndex] == 4)
					{
						// The text scrolls left through a 100-pixel window centred on textX,
						// moving its own width plus 100 over 150 cycles. For example, with a
						// 50-pixel label at elapsed 75, scroll = 75 * 150 / 150 = 75, so the text
						// starts at textX - 25.
						int scroll = (150 - SmoothNoise.cycles[textIndex]) * (100 + ClientFlags.font.stringWidth(text, (byte) 124)) / 150;
						PaletteData.toolkit.setClip(-50 + xX + textX, dbX, textX + xX + 50, x3 + dbX);
						Fonts.boldFont.drawLeft(-121, -16777216, 50 + (xX + textX + -scroll), text, textY + dbX, argb);
						PaletteData.toolkit.restoreClip(xX, dbX, width + xX, dbX + x3);
					}

					if (SmoothNoise.effects[textIndex] == 5)
					{
						// The text slides in from above during the first 25 cycles, with shift
						// rising from -25 to 0. It slides back up after cycle 125. The clip keeps
						// it inside its own line band.
						int elapsed = -SmoothNoise.cycles[textIndex] + 150;
						int shift = 0;
						if (elapsed < 25)
						{
							shift = elapsed - 25;
						}
						else if (elapsed > 125)
						{
							shift = -125 + elapsed;
						}

						int textHeight = ClientFlags.font.ascent + ClientFlags.font.descent;
						PaletteData.toolkit.setClip(xX, -textHeight + (textY + (dbX - 1)), xX + width, 5 + (textY + dbX));
						Fonts.boldFont.drawCentered(shift + (textY + dbX), argb, xX - -textX, 110, text, -16777216);
						PaletteData.toolkit.restoreClip(xX, dbX, xX + width, x3 + dbX);
					}
				}
				else
				{
					Fonts.boldFont.drawCentered(dbX - -textY, -256, xX + textX, 85, text, -16777216);
				}
			}
		}
		catch (RuntimeException exception)
		{
			throw ErrorWrapper.wrapException(exception, "lq.F(" + xX + ',' + guard + ',' + x3 + ',' + world + ',' + viewOffset + ',' + dbX + ',' + width + ')');
		}
	}

	final int getSlot(int check)
	{
		try
		{
			// Any check other than 0 returns -56 at once, without counting the call or asking the
			// delegate.
			if (check != 0)
			{
				return -56;
			}

			getSlotCalls++;
			return this.delegate.getVolume((byte) 57);
		}
		catch (RuntimeException exception)
		{
			throw ErrorWrapper.wrapException(exception, "lq.I(" + check + ')');
		}
	}

	static final String getNativeLibName(int check, String name)
	{
		try
		{
			getNativeLibNameCalls++;
			// A nonzero check first calls this method again with 0 and a null name, and discards
			// the result.
			if (check != 0)
			{
				getNativeLibName(0, (String)null);
			}

			// The OS name prefix picks the file name form. For example, name "foo" gives "foo.dll"
			// for "win", "libfoo.so" for "linux" and "libfoo.jnilib" for "mac". Any other OS
			// throws, and the exception is wrapped below.
			if (!BuildMode.osName.startsWith("win"))
			{
				if (!BuildMode.osName.startsWith("linux"))
				{
					if (!BuildMode.osName.startsWith("mac"))
					{
						throw new RuntimeException();
					}
					else
					{
						return "lib" + name + ".jnilib";
					}
				}
				else
				{
					return "lib" + name + ".so";
				}
			}
			else
			{
				return name + ".dll";
			}
		}
		catch (RuntimeException exception)
		{
			throw ErrorWrapper.wrapException(exception, "lq.B(" + check + ',' + (name != null ? "{...}" : "null") + ')');
		}
	}

	final void sendUpdate(Toolkit context, byte check)
	{
		try
		{
			sendUpdateCalls++;
			// Flag value 262144 with the last argument true selects the model for this update. The
			// animation runs only if a model came back, and always with false for the caller flag.
			ModelHandle handle = this.delegate.loadTrack(this.x, 262144, true, context, this.z, 0, true);
			if (handle != null)
			{
				this.delegate.playTrack(this.minX, this.maxX, handle, context, this.minZ, false, this.maxZ, (byte) -60);
			}

			// Any check other than 21 calls drawOverlayItems with guard -27, which returns at once
			// because its guard is not 1.
			if (check != 21)
			{
				drawOverlayItems(-45, -27, 34, -30, 21, -5, -47);
			}
		}
		catch (RuntimeException exception)
		{
			throw ErrorWrapper.wrapException(exception, "lq.H(" + (context != null ? "{...}" : "null") + ',' + check + ')');
		}
	}

	public final ModelHandle getModel(byte check, Toolkit context, int flags)
	{
		try
		{
			lookupFrameCalls++;

			// The quotient is not used, but computing it can throw. Any check from -113 to 5 makes
			// (-54 - check) / 60 zero, and the resulting ArithmeticException is wrapped by the
			// catch.
			int quotient = -125 / ((-54 - check) / 60);
			// Unlike the other loads, this one uses position 0,0 and the caller's flags, and
			// returns the handle as is, null included.
			ModelHandle handle = this.delegate.loadTrack(0, flags, false, context, 0, 0, false);

			return handle;
		}
		catch (RuntimeException exception)
		{
			throw ErrorWrapper.wrapException(exception, "lq.G(" + check + ',' + (context != null ? "{...}" : "null") + ',' + flags + ')');
		}
	}

	public final int getType(boolean flag)
	{
		try
		{
			// Calling with false switches useOverlay on for this instance, so later buildView
			// calls acquire and return a RenderResult.
			if (!flag)
			{
				this.useOverlay = true;
			}

			getBaseSizeCalls++;
			return this.delegate.subtype;
		}
		catch (RuntimeException exception)
		{
			throw ErrorWrapper.wrapException(exception, "lq.P(" + flag + ')');
		}
	}

	public final int getId(boolean flag)
	{
		try
		{
			getOffsetCalls++;

			// With true, unregister(47, null) runs first, which stops the delegate's track twice
			// with a null toolkit.
			if (flag)
			{
				unregister(47, (Toolkit)null);
			}

			return this.delegate.trackIdField;
		}
		catch (RuntimeException exception)
		{
			throw ErrorWrapper.wrapException(exception, "lq.U(" + flag + ')');
		}
	}

	public final boolean needsRegistration(int check)
	{
		try
		{
			// Any check other than -23611 answers true without counting the call or asking the
			// delegate.
			if (check != -23611)
			{
				return true;
			}

			isReadyCalls++;
			return this.delegate.isMuted((byte) -85);
		}
		catch (RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception, "lq.N(" + check + ')');
		}
	}

	public final void unregister(int code, Toolkit context)
	{
		try
		{
			handleInputCalls++;
			this.delegate.stopTrack(context, 8821);

			// A negative code stops the track once. Any other code recurses once with -97, which
			// stops the track a second time and then returns.
			if (code < 0)
			{
				return;
			}

			unregister(-97, (Toolkit)null);
		}
		catch (RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception, "lq.J(" + code + ',' + (context != null ? "{...}" : "null") + ')');
		}
	}

	public final void register(byte code, Toolkit context)
	{
		try
		{
			handleClickCalls++;
			// Only codes below -50 reach the delegate, which is then paused with true. Other codes
			// are only counted.
			if (code >= -50)
			{
				return;
			}

			this.delegate.pause(true, context);
		}
		catch (RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception, "lq.L(" + code + ',' + (context != null ? "{...}" : "null") + ')');
		}
	}

	public final void resetModel(int value)
	{
		try
		{
			// Values of 88 or less return without counting. Larger values are only counted.
			if (value <= 88)
			{
				return;
			}

			tickCalls++;
		}
		catch (RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception, "lq.V(" + value + ')');
		}
	}

	public final int getRotation(int check)
	{
		try
		{
			getStatusCalls++;

			// Any check other than 24194 clears the shared flashPrefixText before the rotation is
			// returned.
			if (check != 24194)
			{
				flashPrefixText = null;
			}

			return this.delegate.rotation;
		}
		catch (RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception, "lq.K(" + check + ')');
		}
	}

	final void abort(int offsetX, boolean flag, int check, int offsetY, Event event, int offsetZ, Toolkit context)
	{
		try
		{
			// A check below 79 first calls getCached with true, which clears the static
			// cachedTable. After that, the method always throws, wrapped.
			if (check < 79)
			{
				getCached(true, (Toolkit)null);
			}

			abortCalls++;
			throw new IllegalStateException();
		}
		catch (RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception, "lq.C(" + offsetX + ',' + flag + ',' + check + ',' + offsetY + ',' + (event != null ? "{...}" : "null") + ',' + offsetZ + ',' + (context != null ? "{...}" : "null") + ')');
		}
	}

	public static void reset(int check)
	{
		try
		{
			// flashPrefixText is cleared on every call. Only check -29417 also clears imageQueue,
			// cachedTable and cache.
			flashPrefixText = null;
			if (check != -29417)
			{
				return;
			}

			imageQueue = null;
			cachedTable = null;
			cache = null;
		}
		catch (RuntimeException exception)
		{
			throw ErrorWrapper.wrapException(exception, "lq.A(" + check + ')');
		}
	}

	static int resolveCalls;
	static int checkStateCalls;
	static int tryInteractCalls;
	static int failCalls;
	static int drawItemsCalls;
	/**
	 * Owns this object's model. Every load, animation, pause and stop call goes through it, and
	 * several getters return its fields.
	 */
	MidiPlayer delegate;
	/**
	 * Null until the first buildView call that gets a model. It is never cleared in the shown
	 * code.
	 */
	private Collider cachedResult;
	/**
	 * Fixed in the constructor, but getType(false) can switch it on later.
	 */
	private boolean useOverlay;
	/**
	 * Static flag set to true whenever fail or tryInteract get a check other than 1.
	 */
	static boolean CallStack;
	static int getStatusCalls;
	static int tickCalls;
	static int isReadyCalls;
	static int getOffsetCalls;
	static int getBaseSizeCalls;
	static int handleClickCalls;
	static int handleInputCalls;
	static int sendUpdateCalls;
	static int getNativeLibNameCalls;
	static int getSlotCalls;
	static int lookupFrameCalls;
	static int abortCalls;
	static int buildViewCalls;
	static AsyncLoader flashPrefixText;
	static Palette imageQueue;
	static int[][] cachedTable;
	static FontMetrics cache;

	static
	{
		new AsyncLoader("Error joining clan channel - please try again later!", "Fehler beim Betreten des Chatraums - bitte versuch es sp\u00e4ter erneut.", "Erreur lors de la connexion au canal de clan - veuillez r\u00e9essayer ult\u00e9rieurement.", "Erro ao entrar no canal do cl\u00e3. Tente de novo depois!");
		// Holds the same prefix in four languages. getRotation and reset can set it to null, so
		// readers must cope with a null value.
		flashPrefixText = new AsyncLoader("flash3:", "blinken3:", "clignotant3:", "brilho3:");
		imageQueue = new Palette(9, 0, 4, 1);
		CallStack = false;
	}

	ClanChannelWidget(Toolkit context, ModelDefinition2 definition, int level, int type, int x, int y, int z, boolean isStatic, int minX, int maxX, int minZ, int maxZ, int rotation, int shape, int animationId)
	{
		// ~definition.shadowType equals -shadowType - 1, so the test is true only when shadowType
		// is 1.
		super(level, x, y, z, minX, maxX, minZ, maxZ, ~definition.shadowType == -2, ModelFlags.pack(shape, 5, rotation));

		try
		{
			this.delegate = new MidiPlayer(context, definition, rotation, shape, this.level, type, x, z, isStatic, animationId);
			// Overlay use needs a definition with a nonzero overlayMode and a non-static object.
			this.useOverlay = definition.overlayMode != 0 && !isStatic;
		}
		catch (RuntimeException exception)
		{
			throw ErrorWrapper.wrapException(exception, "lq.<init>(" + (context != null ? "{...}" : "null") + ',' + (definition != null ? "{...}" : "null") + ',' + level + ',' + type + ',' + x + ',' + y + ',' + z + ',' + isStatic + ',' + minX + ',' + maxX + ',' + minZ + ',' + maxZ + ',' + rotation + ',' + shape + ',' + animationId + ')');
		}
	}

	final Collider getCached(boolean clear, Toolkit context)
	{
		try
		{
			resolveCalls++;
			// cachedTable is static, so clearing it here affects every instance, while the
			// returned collider belongs to this instance only.
			if (clear)
			{
				cachedTable = null;
			}

			return this.cachedResult;
		}
		catch (RuntimeException exception)
		{
			throw ErrorWrapper.wrapException(exception, "lq.R(" + clear + ',' + (context != null ? "{...}" : "null") + ')');
		}
	}
}
