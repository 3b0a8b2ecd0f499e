/*
 * Stores and switches the client's graphics and sound preferences, alongside static helpers for
 * interface layout, definition name search and camera aiming. The constructor fills default
 * values, reads a versioned settings file and parses it with readConfig. detectBestLevel measures
 * the candidate render toolkits and passes the winning score to chooseLevel, selectMode or
 * detectQualityLevel. Each of those applies one of four presets (clearSettings, setPresetOne,
 * setPresetTwo, resetDefaults, storing preset 1 to 4), switches the toolkit, and writes the
 * preferences back through loadSettingsFile. Most branches also read client.reentryGuard; the
 * comments below describe the path taken when it is clear.
 */
import jagex3.jagmisc.jagmisc;

import java.io.IOException;

final class ConnectionCounter extends PreferenceSet {
	static   int   callsPresetOne;
	static   int   callsUpdateEntities;
	static   int   pendingSession   = 0;
	static   int   callsSetFocus;
	static   int   callsSetActive;
	/**
	 * When set, detectBestLevel neither measures nor picks toolkit 1.
	 */
	boolean toolkitOneDisabled    = false;
	static   int   callsReadConfig;
	static   int   callsIsDisabled;
	static   int   callsComputeStatus;
	/**
	 * While set, computeStatus returns 0 for every input. isEnabled clears it only for a guard
	 * above -93, and the callers in this class pass lower guards.
	 */
	boolean disabledFlag;

	/**
	 * Stores the active flag and pushes the matching value into canvas option 0 when a canvas
	 * exists. Every preset method and the constructor call this first.
	 */
	final void setActive(boolean enabled, int guard) {
		try {
			active = enabled;
			callsSetActive++;
			// Callers in this class pass guards of -87 or lower, so they reach the canvas update.
			if (guard > -74) {
				return;
			}

			if (ModelRegistry.canvas == null) {
				return;
			}

			// isEnabled reports true for any toolkit other than 0. Option 0 therefore becomes true
			// only on toolkit 0, with pendingFlag clear and active just set false.
			ModelRegistry.canvas.setOption(0, !this.isEnabled(ModelOptions.currentToolkit, (byte) -127));
		}
		catch (RuntimeException runtimeException) {
			throw ErrorWrapper.wrapException(runtimeException, "dn.Q(" + enabled + ',' + guard + ')');
		}
	}

	/**
	 * Gives a status code for a toolkit and mode. It returns 0 while disabledFlag is set, 1 when
	 * isEnabled rejects the toolkit, 64 for any mode but 1, and otherwise 2 or 1 depending on
	 * groundDecorations.
	 */
	final int computeStatus(int toolkitId, int mode) {
		try {
			callsComputeStatus++;
			if (this.disabledFlag) {
				return 0;
			}

			if (!this.isEnabled(toolkitId, (byte) -118)) {
				return 1;
			}

			if (mode != 1) {
				return 64;
			}

			if (!groundDecorations) {
				return 1;
			}

			return 2;
		}
		catch (RuntimeException runtimeException) {
			throw ErrorWrapper.wrapException(runtimeException, "dn.F(" + toolkitId + ',' + mode + ')');
		}
	}

	/**
	 * Lays out every entity in the array whose parentId matches the given parent. It resizes and
	 * repositions each one, clamps its scroll offsets into range, and recurses into type 0
	 * entities.
	 */
	static final void updateEntities(Entity[] entities, int parentWidth, int parentHeight, boolean resize, int parentId, int guard) {
		boolean reentryGuard = client.reentryGuard;
		try {
			// with the client guard set, the first pass runs without the bound check
			boolean checkBound = true;
			// Guards of 111 or less first call updateCameraAngles with fixed values. Its rate of
			// -70 is below 100, so that call overwrites the look-at fields and tick count but
			// leaves the angles alone.
			if (guard <= 111) {
				ConnectionCounter.updateCameraAngles(0, 105, -70, -125, 10, (byte) -97);
				checkBound = !reentryGuard;
			}

			for (int i = 0;; i++) {
				if (checkBound && entities.length <= i) {
					break;
				}

				checkBound = true;
				Entity entity = entities[i];
				// Null slots and entities of other parents are skipped.
				if (entity != null && ~entity.parentId == ~parentId) {
					BaseNode.updateSize(parentWidth, false, parentHeight, entity, resize);
					SessionId.updatePosition(parentWidth, false, parentHeight, entity);
					// The upper clamp runs before the lower one, so content narrower than the
					// entity ends at 0. For example, width 100, scrollWidth 80 and scrollX 30
					// first give -20 and then 0.
					if (entity.scrollX > (-entity.width + entity.scrollWidth)) {
						entity.scrollX = -entity.width + entity.scrollWidth;
					}

					if (~entity.scrollX > -1) {
						entity.scrollX = 0;
					}

					// Same clamp vertically: scrollY is limited to scrollHeight minus height and
					// then raised to at least 0.
					if (~(-entity.height + entity.scrollHeight) > ~entity.scrollY) {
						entity.scrollY = entity.scrollHeight + -entity.height;
					}

					if (~entity.scrollY > -1) {
						entity.scrollY = 0;
					}

					// Only type 0 entities go on to Model.layoutChildren, with the same resize
					// flag.
					if (~entity.type == -1) {
						Model.layoutChildren((byte) -122, entity, resize);
					}
				}
			}
			callsUpdateEntities++;
		}
		catch (RuntimeException runtimeException) {
			throw ErrorWrapper.wrapException(runtimeException,
					"dn.N(" + (entities != null ? "{...}" : "null") + ',' + parentWidth + ',' + parentHeight + ',' + resize + ',' + parentId + ',' + guard + ')');
		}
	}

	/**
	 * Stores the focused entity in BaseModel, the mode in ServerMode and the index in
	 * ColorVariant.
	 */
	static final void setFocusedEntity(byte guard, Entity entity, int mode, int index) {
		try {
			callsSetFocusCount++;
			BaseModel.focusedEntity = entity;
			if (guard != -9) {
				ConnectionCounter.findMatchingNames((byte) -38, true, null);
			}

			ServerMode.currentMode = mode;
			ColorVariant.activeIndex = index;
		}
		catch (RuntimeException runtimeException) {
			throw ErrorWrapper.wrapException(runtimeException,
					"dn.L(" + guard + ',' + (entity != null ? "{...}" : "null") + ',' + mode + ',' + index + ')');
		}
	}

	/**
	 * Maps a toolkit 2 benchmark score to a preset, makes toolkit 2 current, saves the settings,
	 * and returns the level from 1 to 4.
	 */
	private final int selectMode(byte guard, int score) {
		boolean reentryGuard = client.reentryGuard;
		try {
			// throws for guard values close to 74
			int check = 102 % ((-guard + 74) / 52);
			callsSelectMode++;
			int level;
			// Thresholds: above 12000 gives level 4, 5001 to 12000 gives 3, 2001 to 5000 gives 2,
			// and 2000 or less gives 1. For example, a score of 3000 runs setPresetOne and returns
			// 2.
			select: {
				if (score > 12000) {
					this.resetDefaults(0);
					level = 4;
					if (!reentryGuard) {
						break select;
					}
				}

				if (score <= 5000) {
					if (score <= 2000) {
						this.clearSettings((byte) -98);
						level = 1;
						if (!reentryGuard) {
							break select;
						}
					}

					this.setPresetOne(2);
					level = 2;
					if (reentryGuard) {
						level = 3;
						this.setPresetTwo(1);
					}
				}
				else {
					level = 3;
					this.setPresetTwo(1);
				}
			}

			// The rasterizer state is reset only when toolkit 2 is not already current. The preset
			// fields are written to the settings file afterwards, so the save holds the new
			// values.
			if (ModelOptions.currentToolkit != 2) {
				toolkit = 2;
				SoftwareRasterizer.resetState(7, 2);
			}

			this.loadSettingsFile((byte) -123, Ads.r);
			return level;
		}
		catch (RuntimeException runtimeException) {
			throw ErrorWrapper.wrapException(runtimeException, "dn.E(" + guard + ',' + score + ')');
		}
	}

	/**
	 * Collects the ids of cacheable definitions whose lowercased name contains the lowercased
	 * query. It publishes them in Resources.searchResults and NamedNode.resultCount, then passes
	 * the ids and their names to SoundState.applyTable.
	 */
	static final void findMatchingNames(byte guard, boolean extended, String query) {
		boolean reentryGuard = client.reentryGuard;
		try {
			query = query.toLowerCase();
			callsSearch++;
			short[] matches = new short[16];
			int count = 0;
			// Extended definitions are numbered from 32768, so the scan runs from that base over
			// extendedCount ids; base ids start at 0 and cover baseCount.
			int start = ((!extended) ? 0 : 32768);
			if (guard >= -46) {
				ConnectionCounter.lastLevel = 15;
			}

			int end = start + (extended ? TextFormatter.definitions.extendedCount : TextFormatter.definitions.baseCount);
			boolean checkBound = !reentryGuard;
			for (int id = start;; id++) {
				if (checkBound && id >= end) {
					break;
				}

				checkBound = true;
				SequenceDefinition def = TextFormatter.definitions.get(id, 117);
				if (def.cacheable) {
					String string = def.getName(17611).toLowerCase();
					if (string.indexOf(query) != -1) {
						// At most 50 matches are kept. A 51st match abandons the whole search,
						// setting resultCount to -1 and searchResults to null before returning.
						if (~count <= -51) {
							NamedNode.resultCount = -1;
							Resources.searchResults = null;
							return;
						}

						// The buffer starts at 16 slots and doubles when full, so reaching 50
						// matches grows it to 32 and then 64.
						if (~count <= ~matches.length) {
							short[] grown = new short[matches.length * 2];
							boolean checkCopy = !reentryGuard;
							for (int i = 0;; i++) {
								if (checkCopy && i >= count) {
									break;
								}

								checkCopy = true;
								grown[i] = matches[i];
							}

							matches = grown;
						}

						matches[count++] = (short) id;
					}
				}
			}

			// Trailing slots may be unused, so resultCount marks how many ids are valid. The names
			// array is sized by it and filled in the same order as the ids.
			Resources.searchResults = matches;
			SearchList.scrollOffset = 0;
			NamedNode.resultCount = count;
			String[] names = new String[NamedNode.resultCount];
			checkBound = !reentryGuard;
			for (int i = 0;; i++) {
				if (checkBound && i >= NamedNode.resultCount) {
					break;
				}

				checkBound = true;
				names[i] = TextFormatter.definitions.get(matches[i], 127).getName(17611);
			}

			SoundState.applyTable(Resources.searchResults, -20809, names);
		}
		catch (RuntimeException runtimeException) {
			throw ErrorWrapper.wrapException(runtimeException,
					"dn.B(" + guard + ',' + extended + ',' + (query != null ? "{...}" : "null") + ')');
		}
	}

	/**
	 * Applies the highest preset, number 4, with every visual option on and anti-aliasing off. It
	 * stores the given memory usage and refreshes Cache2.
	 */
	final void resetDefaults(int usage) {
		try {
			this.setActive(true, -127);
			callsReset++;
			waterDetail = 2;
			textureDetail = 2;
			flickeringLights = true;
			lightingDetail = 1;
			groundBlending = true;
			idleAnimations = true;
			textures = true;
			characterShadows = true;
			bloom = true;
			fog = true;
			sceneryShadows = true;
			highMemory = true;
			groundDecorations = true;
			hideRoofs = true;
			antiAliasingApplied = 0;
			antiAliasing = 0;
			// The renderer level is 2 when SystemInfo.memorySize exceeds 95, and 0 otherwise.
			if (~SystemInfo.memorySize < -96) {
				GlRenderer.applyLevel(2, false);
				if (client.reentryGuard) {
					GlRenderer.applyLevel(0, false);
				}
			}
			else {
				GlRenderer.applyLevel(0, false);
			}

			memoryUsage = usage;
			highQualityAudio = false;
			particles = true;
			// The callers in this class pass 0, so the guard becomes 0 ^ 4 = 4 and
			// updateDetailLevel returns after a single assignment.
			this.updateDetailLevel(usage ^ 0x4);
			preset = 4;
			Cache2.refresh((byte) -128);
		}
		catch (RuntimeException runtimeException) {
			throw ErrorWrapper.wrapException(runtimeException, "dn.A(" + usage + ')');
		}
	}

	/**
	 * Parses a settings buffer whose first byte is a format version from 0 to 18. Later versions
	 * append fields, and each value read is clamped into its allowed range.
	 */
	private final void readConfig(int guard, PacketBuffer buffer) {
		boolean reentryGuard = client.reentryGuard;
		try {
			callsReadConfig++;
			// At least two bytes must remain, or the buffer is ignored and the current values
			// stand.
			if (~(-buffer.position + buffer.data.length) > -2) {
				return;
			}

			int version = buffer.readUnsignedByte((byte) 107);
			// Versions outside 0 to 18 leave every field untouched.
			if (version < 0 || version > 18) {
				return;
			}

			// number of bytes each version needs
			int required;
			// The minimum byte counts after the version byte are: 19 for version 0, 23 for 1, 22
			// for 2, 23 for 3, 24 for 4, and 28 for 5 and 6. From version 7 they rise by one per
			// version, from 29 up to 38 for version 16, then 40 for 17 and 41 for 18.
			size: {
				if (version == 18) {
					required = 41;
					if (!reentryGuard) {
						break size;
					}
				}

				if (version != 17) {
					if (version != 16) {
						if (version != 15) {
							if (version == 14) {
								required = 36;
								if (!reentryGuard) {
									break size;
								}
							}

							if (version != 13) {
								if (version == 12) {
									required = 34;
									if (!reentryGuard) {
										break size;
									}
								}

								if (version != 11) {
									if (version != 10) {
										if (version == 9) {
											required = 31;
											if (!reentryGuard) {
												break size;
											}
										}

										if (version == 8) {
											required = 30;
											if (!reentryGuard) {
												break size;
											}
										}

										if (version != 7) {
											if (version == 6) {
												required = 28;
												if (!reentryGuard) {
													break size;
												}
											}

											if (version != 5) {
												if (version == 4) {
													required = 24;
													if (!reentryGuard) {
														break size;
													}
												}

												if (version == 3) {
													required = 23;
													if (!reentryGuard) {
														break size;
													}
												}

												if (version != 2) {
													if (version == 1) {
														required = 23;
														if (!reentryGuard) {
															break size;
														}
													}

													required = 19;
													if (!reentryGuard) {
														break size;
													}
												}

												required = 22;
												if (!reentryGuard) {
													break size;
												}
											}

											required = 28;
											if (!reentryGuard) {
												break size;
											}
										}

										required = 29;
										if (!reentryGuard) {
											break size;
										}
									}

									required = 32;
									if (!reentryGuard) {
										break size;
									}
								}

								required = 33;
								if (!reentryGuard) {
									break size;
								}
							}

							required = 35;
							if (!reentryGuard) {
								break size;
							}
						}

						required = 37;
						if (!reentryGuard) {
							break size;
						}
					}

					required = 38;
					if (reentryGuard) {
						required = 40;
					}
				}
				else {
					required = 40;
				}
			}

			// When fewer bytes remain than that minimum, the buffer is rejected before any
			// preference is read.
			if (~(-buffer.position + buffer.data.length) > ~required) {
				return;
			}

			brightness = buffer.readUnsignedByte((byte) 77);
			// Brightness is kept between 1 and 4; for example, 0 becomes 1 and 7 becomes 4.
			if (~brightness > -2) {
				brightness = 1;
			}
			else if (brightness > 4) {
				brightness = 4;
			}

			this.setActive((buffer.readUnsignedByte((byte) 65) == 1), -87);
			groundDecorations = ~buffer.readUnsignedByte((byte) 57) == -2;
			hideRoofs = ~buffer.readUnsignedByte((byte) 70) == -2;
			idleAnimations = buffer.readUnsignedByte((byte) 111) == 1;
			// Here a byte of 1 gives lighting detail 1 and any other byte gives 0. Version 12 and
			// later overwrite this with a full byte further down.
			lightingDetail = ~buffer.readUnsignedByte((byte) 86) != -2 ? 0 : 1;
			flickeringLights = buffer.readUnsignedByte((byte) 120) == 1;
			characterShadows = ~buffer.readUnsignedByte((byte) 45) == -2;
			groundBlending = ~buffer.readUnsignedByte((byte) 125) == -2;
			textureDetail = buffer.readUnsignedByte((byte) 86);
			if (~textureDetail < -3) {
				textureDetail = 2;
			}

			if (version >= 17) {
				waterDetail = buffer.readUnsignedByte((byte) 104);
			}

			// Versions 2 and up hold one scenery shadow byte, and 17 and up add a bloom byte.
			// Versions 0 and 1 hold a scenery shadow byte followed by a byte that is read and
			// discarded.
			if (~version <= -3) {
				sceneryShadows = (buffer.readUnsignedByte((byte) 81) == 1);
				if (version >= 17) {
					bloom = ~buffer.readUnsignedByte((byte) 30) == -2;
					if (reentryGuard) {
						sceneryShadows = (~buffer.readUnsignedByte((byte) 56) == -2);
						buffer.readUnsignedByte((byte) 24);
					}
				}
			}
			else {
				sceneryShadows = ~buffer.readUnsignedByte((byte) 56) == -2;
				buffer.readUnsignedByte((byte) 24);
			}

			fog = buffer.readUnsignedByte((byte) 26) == 1;
			textures = ~buffer.readUnsignedByte((byte) 121) == -2;
			// Anti-aliasing is capped at 2, and the applied copy starts equal to the stored value.
			antiAliasing = buffer.readUnsignedByte((byte) 72);
			if (antiAliasing > 2) {
				antiAliasing = 2;
			}

			antiAliasingApplied = antiAliasing;
			stereoSound = buffer.readUnsignedByte((byte) 38) == 1;
			soundVolume = buffer.readUnsignedByte((byte) 51);
			// Sound and area sound volumes are capped at 127. The music volume is stored as read.
			if (~soundVolume < -128) {
				soundVolume = 127;
			}

			musicVolume = buffer.readUnsignedByte((byte) 27);
			areaSoundVolume = buffer.readUnsignedByte((byte) 79);
			if (areaSoundVolume > 127) {
				areaSoundVolume = 127;
			}

			// Version 1 and up carry two ints for the custom width and height.
			if (~version <= -2) {
				customWidth = buffer.readInt((byte) 76);
				customHeight = buffer.readInt((byte) 95);
			}

			// Only guard 1290, which the constructor passes, reads the fields below. Any other
			// guard stops after the custom size.
			if (guard != 1290) {
				return;
			}

			// Versions 3 to 6 carry one extra byte here that is read and discarded.
			if (version >= 3 && ~version > -7) {
				buffer.readUnsignedByte((byte) 82);
			}

			// The stored renderer level must be 0 to 2 or it becomes 0. It is also forced to 0
			// when SystemInfo.memorySize is below 96, and is then applied through GlRenderer.
			if (~version <= -5) {
				int level = buffer.readUnsignedByte((byte) 33);
				if (~level > -1 || level > 2) {
					level = 0;
				}

				if (SystemInfo.memorySize < 96) {
					level = 0;
				}

				GlRenderer.applyLevel(level, false);
			}

			if (~version <= -6) {
				selectedEntry = buffer.readShort(-123);
			}

			// storedDisplayMode stays 0 for files older than version 6. For versions before 14,
			// that makes the toolkit 2.
			int storedDisplayMode = 0;
			if (version >= 6) {
				displayMode = storedDisplayMode = buffer.readUnsignedByte((byte) 24);
			}

			// Only display modes 1 and 2 are kept; anything else becomes 2.
			if (~displayMode != -2 && ~displayMode != -3) {
				displayMode = 2;
			}

			if (~version <= -8) {
				safeMode = buffer.readUnsignedByte((byte) 90) == 1;
			}

			if (version >= 8) {
				muteSounds = buffer.readUnsignedByte((byte) 29) == 1;
			}

			if (~version <= -10) {
				memoryUsage = buffer.readUnsignedByte((byte) 74);
			}

			// A memory usage below 0, or above the limit RegionSetter gives for this machine's
			// memory, resets to 0.
			if (~memoryUsage > -1 || ~memoryUsage < ~RegionSetter.limitFor(SystemInfo.memorySize, (byte) 117)) {
				memoryUsage = 0;
			}

			if (~version <= -11) {
				// Any non-zero byte turns high quality audio on; the same rule applies to the
				// skybox flag below.
				highQualityAudio = ~buffer.readUnsignedByte((byte) 54) != -1;
			}

			if (version >= 11) {
				dynamicSkybox = ~buffer.readUnsignedByte((byte) 82) != -1;
			}

			if (version >= 12) {
				lightingDetail = buffer.readUnsignedByte((byte) 65);
			}

			// Lighting detail must be 0 to 2, whether it came from the boolean byte or the version
			// 12 byte. Any other value becomes 1.
			if (~lightingDetail > -1 || lightingDetail > 2) {
				lightingDetail = 1;
			}

			if (version >= 13) {
				particles = ~buffer.readUnsignedByte((byte) 116) == -2;
			}

			// Before version 14 the toolkit is derived rather than stored: a non-zero display mode
			// gives toolkit 1, and otherwise toolkit 2.
			toolkitBlock: {
				if (version < 14) {
					if (~storedDisplayMode != -1) {
						toolkit = 1;
						if (!reentryGuard) {
							break toolkitBlock;
						}
					}

					toolkit = 2;
					if (reentryGuard) {
						toolkit = buffer.readUnsignedByte((byte) 84);
					}
				}
				else {
					toolkit = buffer.readUnsignedByte((byte) 84);
				}
			}

			// Toolkit ids outside 0 to 5 fall back to 2.
			if (toolkit < 0 || toolkit > 5) {
				toolkit = 2;
			}

			if (version >= 15) {
				detailLevel = buffer.readUnsignedByte((byte) 84);
				// An out-of-range detail level becomes 4, or 2 when ProcessorInfo.count is exactly
				// 1.
				if (detailLevel < 0 || -5 > ~detailLevel) {
					detailLevel = ~ProcessorInfo.count != -2 ? 4 : 2;
				}
			}

			if (~version <= -17) {
				highMemory = buffer.readUnsignedByte((byte) 46) == 1;
				// If the native memory query throws, the failure is swallowed and highMemory keeps
				// the value read from the file.
				try {
					// not enough memory for this option at 256 MB or less
					if (jagmisc.getTotalPhysicalMemory() <= 268435456L) {
						highMemory = false;
					}
				}
				catch (Throwable throwable) {
				}
			}

			// For files older than version 17, toolkit 0 is replaced by 2.
			if (~version > -18 && ~toolkit == -1) {
				toolkit = 2;
			}

			if (version < 18) {
				return;
			}

			// Version 18 stores the preset number; values outside 0 to 4 become 0.
			preset = buffer.readUnsignedByte((byte) 100);
			if (~preset > -1 || preset > 4) {
				preset = 0;
			}

			// Preset 2 also turns hideRoofs on, the same value setPresetOne gives it.
			if (~preset != -3) {
				return;
			}

			hideRoofs = true;
		}
		catch (RuntimeException runtimeException) {
			throw ErrorWrapper.wrapException(runtimeException,
					"dn.S(" + guard + ',' + (buffer != null ? "{...}" : "null") + ')');
		}
	}

	/**
	 * Applies preset 3. It turns on most visual options, but keeps bloom, fog and anti-aliasing
	 * off, and uses the given value for both water and texture detail.
	 */
	final void setPresetTwo(int detail) {
		try {
			callsPresetTwo++;
			this.setActive(true, -95);
			flickeringLights = true;
			hideRoofs = true;
			groundBlending = true;
			antiAliasingApplied = 0;
			antiAliasing = 0;
			lightingDetail = 1;
			textures = true;
			idleAnimations = true;
			groundDecorations = true;
			highMemory = true;
			waterDetail = detail;
			textureDetail = detail;
			characterShadows = true;
			sceneryShadows = true;
			bloom = false;
			fog = false;
			// The renderer level is 1 when SystemInfo.memorySize exceeds 95, and 0 otherwise.
			if (SystemInfo.memorySize > 95) {
				GlRenderer.applyLevel(1, false);
			}
			else {
				GlRenderer.applyLevel(0, false);
				if (client.reentryGuard) {
					GlRenderer.applyLevel(1, false);
				}
			}

			highQualityAudio = false;
			memoryUsage = 0;
			particles = true;
			this.updateDetailLevel(4);
			preset = 3;
			Cache2.refresh((byte) -127);
		}
		catch (RuntimeException runtimeException) {
			throw ErrorWrapper.wrapException(runtimeException, "dn.G(" + detail + ')');
		}
	}

	/**
	 * Applies preset 2: most visual options off, particles still on, renderer level 0, and roofs
	 * hidden.
	 */
	final void setPresetOne(int guard) {
		try {
			callsPresetOne++;
			this.setActive(true, -113);
			characterShadows = false;
			if (guard != 2) {
				this.selectMode((byte) -5, 76);
			}

			lightingDetail = 0;
			textures = false;
			hideRoofs = true;
			groundDecorations = false;
			highMemory = false;
			idleAnimations = false;
			waterDetail = 0;
			textureDetail = 0;
			bloom = false;
			sceneryShadows = false;
			groundBlending = false;
			antiAliasingApplied = 0;
			antiAliasing = 0;
			flickeringLights = false;
			fog = false;
			GlRenderer.applyLevel(0, false);
			memoryUsage = 0;
			particles = true;
			highQualityAudio = false;
			this.updateDetailLevel(4);
			preset = 2;
			Cache2.refresh((byte) -125);
		}
		catch (RuntimeException runtimeException) {
			throw ErrorWrapper.wrapException(runtimeException, "dn.C(" + guard + ')');
		}
	}

	/**
	 * Picks a preset for toolkit 0 from a CPU benchmark, makes toolkit 0 current, saves the
	 * settings, and returns the level.
	 */
	private final int detectQualityLevel(byte guard) {
		boolean reentryGuard = client.reentryGuard;
		try {
			callsDetectQuality++;
			int level;
			detect: {
				// Machines under 96 memory units skip the benchmark and get level 1. Otherwise a
				// time of 100 or less gives 4, up to 500 gives 3, up to 1000 gives 2, and above
				// that 1. For example, a time of 300 runs setPresetTwo(1) and returns 3.
				if (~SystemInfo.memorySize <= -97) {
					// lower benchmark times pick a higher preset
					int time = Benchmark.run((byte) -76);
					if (~time >= -101) {
						this.resetDefaults(0);
						level = 4;
						if (!reentryGuard) {
							break detect;
						}
					}

					if (~time >= -501) {
						this.setPresetTwo(1);
						level = 3;
						if (!reentryGuard) {
							break detect;
						}
					}

					if (time <= 1000) {
						this.setPresetOne(2);
						level = 2;
						if (!reentryGuard) {
							break detect;
						}
					}

					level = 1;
					this.clearSettings((byte) -98);
					if (reentryGuard) {
						level = 1;
						this.clearSettings((byte) -98);
					}
				}
				else {
					level = 1;
					this.clearSettings((byte) -98);
				}
			}

			if (ModelOptions.currentToolkit != 0) {
				toolkit = 0;
				SoftwareRasterizer.resetState(7, 0);
			}

			this.loadSettingsFile((byte) -103, Ads.r);
			// The callers here pass -39 and -69, so the detected level is returned rather than
			// 108.
			if (guard >= -25) {
				return 108;
			}

			return level;
		}
		catch (RuntimeException runtimeException) {
			throw ErrorWrapper.wrapException(runtimeException, "dn.H(" + guard + ')');
		}
	}

	/**
	 * Despite its name, this serialises the current preferences with encode and writes them to the
	 * file that buildMode opens.
	 */
	final void loadSettingsFile(byte guard, BuildMode buildMode) {
		boolean reentryGuard = client.reentryGuard;
		try {
			callsLoadSettings++;
			// The callers here pass -123, -103 and -101, so scaleFactor is not changed.
			if (guard >= -64) {
				ConnectionCounter.scaleFactor = 0.48332253F;
			}

			Resource resource = null;
			try {
				CacheEntry cacheEntry = buildMode.openFile("", true, (byte) 102);
				// wait until the file request has finished
				if (reentryGuard) {
					PacketType.putLong(0, 1L);
				}

				while (cacheEntry.status == 0) {
					PacketType.putLong(0, 1L);
				}

				// Status 0 means the request is still pending; only status 1 provides a resource
				// to write to.
				if (cacheEntry.status == 1) {
					resource = (Resource) cacheEntry.result;
					PacketBuffer buffer = new PacketBuffer(BufferSizes.get(72));
					this.encode(true, buffer);
					resource.write(buffer.position, (byte) -115, buffer.data, 0);
				}
			}
			catch (Exception exception) {
			}

			try {
				if (null != resource) {
					resource.close(17981);
				}
			}
			catch (Exception exception) {
			}
		}
		catch (RuntimeException runtimeException) {
			throw ErrorWrapper.wrapException(runtimeException,
					"dn.T(" + guard + ',' + (buildMode != null ? "{...}" : "null") + ')');
		}
	}

	/**
	 * Reports true for any toolkit other than 0, or while pendingFlag is set. For toolkit 0 it
	 * falls back to the active flag.
	 */
	final boolean isEnabled(int toolkitId, byte guard) {
		try {
			callsIsEnabled++;
			if (guard > -93) {
				this.disabledFlag = false;
			}

			if (~toolkitId != -1 || this.pendingFlag) {
				return true;
			}

			return active;
		}
		catch (RuntimeException runtimeException) {
			throw ErrorWrapper.wrapException(runtimeException, "dn.K(" + toolkitId + ',' + guard + ')');
		}
	}

	/**
	 * Measures the render toolkits this platform allows and hands the best score to a level
	 * chooser, which also switches the toolkit. Higher scores count as better.
	 */
	final int detectBestLevel(int fallbackScore) {
		boolean reentryGuard = client.reentryGuard;
		try {
			callsDetect++;
			int tryToolkitTwo = 0;
			int tryToolkitOne = 0;
			int tryToolkitThree = 0;
			// Platforms 2 and 3 try no hardware toolkit. Windows tries toolkits 3 and 1, plus
			// toolkit 2 on architectures other than amd64 and x86_64. Other systems try only
			// toolkit 1.
			if (BuildMode.platform != 3 && BuildMode.platform != 2) {
				if (BuildMode.osName.startsWith("win")) {
					tryToolkitThree = 1;
					tryToolkitOne = 1;
					if (!BuildMode.osArch.startsWith("amd64") && !BuildMode.osArch.startsWith("x86_64")) {
						tryToolkitTwo = 1;
						if (reentryGuard) {
							tryToolkitOne = 1;
						}
					}
				}
				else {
					tryToolkitOne = 1;
				}
			}

			if (this.forcedOff) {
				tryToolkitTwo = 0;
			}

			if (this.toolkitOneDisabled) {
				tryToolkitOne = 0;
			}

			if (this.forcedDisable) {
				tryToolkitThree = 0;
			}

			// When every candidate is ruled out, the software benchmark path in detectQualityLevel
			// decides instead.
			if (tryToolkitTwo == 0 && tryToolkitOne == 0 && tryToolkitThree == 0) {
				return this.detectQualityLevel((byte) -39);
			}

			// scoreTwo starts at the caller's fallback rather than -1, so toolkit 2 can win
			// without being measured. A failed measurement keeps that fallback.
			int scoreTwo = fallbackScore;
			int scoreOne = -1;
			int scoreThree = -1;
			if (tryToolkitTwo != 0) {
				try {
					scoreTwo = NamedNode.measure(fallbackScore ^ 0x70, 2, 1000);
				}
				catch (Exception exception) {
				}
			}

			driverCheck: if (tryToolkitThree != 0) {
				try {
					scoreThree = NamedNode.measure(-119, 3, 1000);
					if (ModelOptions.currentToolkit == 3) {
						// older drivers of these vendors rule out toolkit 1
						Capabilities capabilities = PaletteData.renderer.createCapabilities();
						// Only the low 48 bits of the driver version are compared.
						long driverVersion = 281474976710655L & capabilities.driverVersion;
						int vendorId = capabilities.vendorId;
						// Versions below the threshold for each of the two vendor ids clear
						// tryToolkitOne. Any other vendor leaves it unchanged.
						if (vendorId != 4318) {
							if (vendorId != 4098) {
								break driverCheck;
							}

							if (!reentryGuard) {
								tryToolkitOne &= driverVersion < 60129613779L ? 0 : 1;
								break driverCheck;
							}
						}

						tryToolkitOne &= driverVersion < 64425238954L ? 0 : 1;
						if (reentryGuard) {
							tryToolkitOne &= driverVersion < 60129613779L ? 0 : 1;
						}
					}
				}
				catch (Exception exception) {
				}
			}

			if (tryToolkitOne != 0) {
				try {
					scoreOne = NamedNode.measure(121, 1, 1000);
				}
				catch (Exception exception) {
				}
			}

			// All three scores at -1 means nothing measured, so the software path decides.
			if (scoreTwo == -1 && ~scoreOne == 0 && ~scoreThree == 0) {
				return this.detectQualityLevel((byte) -69);
			}

			// Toolkit 2 wins only when it beats both others. Otherwise toolkit 1 wins ties with
			// toolkit 3. For example, two=8000, one=15000 and three=12000 picks toolkit 1, and
			// chooseLevel returns 3.
			if (scoreThree < scoreTwo && ~scoreOne > ~scoreTwo) {
				return this.selectMode((byte) 126, scoreTwo);
			}

			if (~scoreThree >= ~scoreOne) {
				return this.chooseLevel(1, -115, scoreOne);
			}

			return this.chooseLevel(3, -120, scoreThree);
		}
		catch (RuntimeException runtimeException) {
			throw ErrorWrapper.wrapException(runtimeException, "dn.D(" + fallbackScore + ')');
		}
	}

	/**
	 * Returns false for any non-zero guard. With guard 0, it returns the active flag for toolkit 0
	 * and true for any other toolkit.
	 */
	final boolean isDisabled(int toolkitId, int guard) {
		try {
			if (guard != 0) {
				return false;
			}

			callsIsDisabled++;
			if (~toolkitId == -1) {
				return active;
			}

			return true;
		}
		catch (RuntimeException runtimeException) {
			throw ErrorWrapper.wrapException(runtimeException, "dn.P(" + toolkitId + ',' + guard + ')');
		}
	}

	static int lastModeC = 0;
	boolean pendingFlag = false;

	/**
	 * Applies preset 1, the lowest: every visual option off, including particles, with renderer
	 * level 0.
	 */
	final void clearSettings(byte guard) {
		try {
			this.setActive(false, -114);
			callsClear++;
			highMemory = false;
			groundDecorations = false;
			sceneryShadows = false;
			lightingDetail = 0;
			flickeringLights = false;
			hideRoofs = false;
			antiAliasingApplied = 0;
			antiAliasing = 0;
			int expected = -98;
			if (guard != expected) {
				this.setPresetTwo(-128);
			}

			waterDetail = 0;
			textureDetail = 0;
			characterShadows = false;
			bloom = false;
			fog = false;
			groundBlending = false;
			idleAnimations = false;
			textures = false;
			GlRenderer.applyLevel(0, false);
			particles = false;
			memoryUsage = 0;
			highQualityAudio = false;
			this.updateDetailLevel(4);
			preset = 1;
			Cache2.refresh((byte) -127);
		}
		catch (RuntimeException runtimeException) {
			throw ErrorWrapper.wrapException(runtimeException, "dn.M(" + guard + ')');
		}
	}

	/**
	 * Only guard 23795 clears pendingSessionRef; any other value does nothing.
	 */
	public static void clearPendingSession(int guard) {
		try {
			if (guard != 23795) {
				return;
			}

			ConnectionCounter.pendingSessionRef = null;
		}
		catch (RuntimeException runtimeException) {
			throw ErrorWrapper.wrapException(runtimeException, "dn.J(" + guard + ')');
		}
	}

	static int lastLevel = 0;
	static   int   callsUpdateDetail;
	static   int   callsSelectMode;
	static   int   callsDetect;
	static   int   callsLoadSettings;
	static   int   callsReset;
	static   int   callsDetectQuality;
	static   int   callsIsEnabled;
	static   int   callsSetFocusCount;
	boolean forcedOff;
	static   int   callsPresetTwo;
	int       cachedValue;
	static   int   callsSearch;
	boolean       forcedDisable  = false;
	static   int   callsChooseLevel;
	static   int   callsClear;
	static PacketType pendingSessionRef;
	static float  scaleFactor;

	/**
	 * Sets detailLevel to 2 on machines reporting at most one processor, and to 4 otherwise. The
	 * callers in this class pass 4, so it returns after that assignment.
	 */
	private final void updateDetailLevel(int guard) {
		try {
			callsUpdateDetail++;
			if (ProcessorInfo.count <= 1) {
				detailLevel = 2;
				if (client.reentryGuard) {
					detailLevel = 4;
				}
			}
			else {
				detailLevel = 4;
			}

			if (guard == 4) {
				return;
			}

			this.updateDetailLevel(-114);
		}
		catch (RuntimeException runtimeException) {
			throw ErrorWrapper.wrapException(runtimeException, "dn.I(" + guard + ')');
		}
	}

	/**
	 * Stores a look-at target and, when the rate is at least 100, aims the camera at that tile. It
	 * writes pitch and yaw as 14-bit angles, 16384 units per turn.
	 */
	static final void updateCameraAngles(int step, int tileZ, int rate, int tileX, int heightOffset, byte guard) {
		try {
			WorldState.lookAtHeight = heightOffset;
			Event.lookAtTileZ = tileZ;
			BaseModel.lookAtStep = step;
			// Guards above -23 store only the height, tile Z and step, then return before the tile
			// X, the rate and the tick count.
			if (guard > -23) {
				return;
			}

			callsSetFocus++;
			RenderContext3.lookAtTileX = tileX;
			DisplayTable.lookAtRate = rate;
			if (~DisplayTable.lookAtRate <= -101) {
				// Tiles are 128 units wide, so adding 64 targets the tile centre; for example,
				// tile 10 gives 1344.
				int targetX = 64 + 128 * RenderContext3.lookAtTileX;
				int targetZ = 64 + 128 * Event.lookAtTileZ;
				int targetY = RegionData.getTileHeight(125, targetX, targetZ,
						UnderlayLoader.plane)
						- WorldState.lookAtHeight;
				int deltaX = -SpriteFactory.sharedFlagY + targetX;
				int deltaY = targetY - CameraZ.height;
				int deltaZ = -CameraPitchBase.position + targetZ;
				// The factor is 16384 / (2 * pi), converting radians to angle units. The pitch
				// uses the vertical offset against the horizontal distance, and the mask keeps 0
				// to 16383.
				AsyncStreamWriter.pendingCount = (((int) (Math.atan2(deltaY,
						(int) Math.sqrt(deltaX * deltaX - (-(deltaZ * deltaZ))))
						* 2607.5945876176133D)) & 0x3fff);
				Input.cameraYaw = ((int) (Math.atan2(deltaX, deltaZ)
						* -2607.5945876176133D) & 0x3fff);
				LevelBound.offset = 0;
				// Pitch is clamped to 1024 through 3072 units, that is 22.5 to 67.5 degrees.
				if (~AsyncStreamWriter.pendingCount > -1025) {
					AsyncStreamWriter.pendingCount = 1024;
				}

				if (AsyncStreamWriter.pendingCount > 3072) {
					AsyncStreamWriter.pendingCount = 3072;
				}
			}

			PropertyDecoder.tickCount = 2;
		}
		catch (RuntimeException runtimeException) {
			throw ErrorWrapper.wrapException(runtimeException,
					"dn.R(" + step + ',' + tileZ + ',' + rate + ',' + tileX + ',' + heightOffset + ',' + guard + ')');
		}
	}

	/**
	 * Fills every preference with its default, then reads the saved settings file and parses it
	 * with readConfig. Any failure to open or read leaves the defaults in place.
	 */
	ConnectionCounter(BuildMode buildMode) {
		super();
		boolean reentryGuard = client.reentryGuard;
		this.disabledFlag = false;
		this.forcedOff = false;
		try {
			brightness = 3;
			preset = 3;
			this.setActive(true, -112);
			groundDecorations = true;
			stereoSound = true;
			hideRoofs = true;
			customHeight = 0;
			textures = true;
			flickeringLights = true;
			sceneryShadows = true;
			customWidth = 0;
			waterDetail = 0;
			areaSoundVolume = 127;
			fog = true;
			bloom = false;
			antiAliasing = 0;
			antiAliasingApplied = 0;
			characterShadows = true;
			lightingDetail = 1;
			soundVolume = 127;
			idleAnimations = true;
			musicVolume = 127;
			groundBlending = true;
			textureDetail = 2;
			// The renderer level defaults to 2 on machines with at least 96 memory units, and to 0
			// otherwise.
			if (~SystemInfo.memorySize <= -97) {
				GlRenderer.applyLevel(2, false);
				if (reentryGuard) {
					GlRenderer.applyLevel(0, false);
				}
			}
			else {
				GlRenderer.applyLevel(0, false);
			}

			safeMode = false;
			muteSounds = false;
			toolkit = 2;
			dynamicSkybox = true;
			selectedEntry = 0;
			memoryUsage = 0;
			particles = true;
			displayMode = 2;
			highQualityAudio = false;
			// Detail defaults to 4, or to 2 when exactly one processor is reported.
			if (~ProcessorInfo.count != -2) {
				detailLevel = 4;
			}
			else {
				detailLevel = 2;
			}

			Resource resource = null;
			try {
				CacheEntry cacheEntry = buildMode.openFile("", true, (byte) 102);
				// wait until the file request has finished
				if (reentryGuard) {
					PacketType.putLong(0, 1L);
				}

				while (cacheEntry.status == 0) {
					PacketType.putLong(0, 1L);
				}

				if (1 == cacheEntry.status) {
					resource = (Resource) cacheEntry.result;
					// The whole file is read into one array sized from the resource length before
					// parsing. A partial read therefore never reaches readConfig.
					byte[] data = new byte[(int) resource.length(-2826)];
					int offset = 0;
					boolean checkLength = !reentryGuard;
					for (;;) {
						// An empty file still reaches readConfig, which ignores a buffer with
						// fewer than two bytes.
						if (checkLength && data.length <= offset) {
							PacketBuffer packetbuffer = new PacketBuffer(data);
							this.readConfig(1290, packetbuffer);
							break;
						}

						checkLength = true;
						int read = resource.read(data, -98, data.length - offset, offset);
						// An early end of file aborts the read through the catch below, keeping
						// the defaults.
						if (-1 == read) {
							throw new IOException("EOF");
						}

						offset += read;
					}
				}
			}
			catch (Exception exception) {
			}

			try {
				if (null != resource) {
					resource.close(17981);
				}
			}
			catch (Exception exception) {
			}
		}
		catch (RuntimeException runtimeException) {
			throw ErrorWrapper.wrapException(runtimeException,
					"dn.<init>(" + (buildMode != null ? "{...}" : "null") + ')');
		}
	}

	/**
	 * Maps a measured score to a preset for the given toolkit, switches to that toolkit if needed,
	 * saves the settings and returns the level.
	 */
	private final int chooseLevel(int toolkitId, int guard, int score) {
		boolean reentryGuard = client.reentryGuard;
		try {
			callsChooseLevel++;
			if (guard >= -114) {
				ConnectionCounter.lastModeC = -77;
			}

			int level;
			choose: {
				// These thresholds are higher than those in selectMode: above 20000 gives 4, 10001
				// to 20000 gives 3, 5001 to 10000 gives 2, and 5000 or less gives 1. For example,
				// 12000 runs setPresetTwo(1) and returns 3.
				if (score <= 20000) {
					if (score <= 10000) {
						if (~score < -5001) {
							level = 2;
							this.setPresetOne(2);
							if (!reentryGuard) {
								break choose;
							}
						}

						this.clearSettings((byte) -98);
						level = 1;
						if (!reentryGuard) {
							break choose;
						}
					}

					this.setPresetTwo(1);
					level = 3;
					if (reentryGuard) {
						level = 4;
						this.resetDefaults(0);
					}
				}
				else {
					level = 4;
					this.resetDefaults(0);
				}
			}

			// The rasterizer is reset only when the chosen toolkit differs from the current one.
			// The save happens after the switch.
			if (toolkitId != ModelOptions.currentToolkit) {
				toolkit = toolkitId;
				SoftwareRasterizer.resetState(7, toolkitId);
			}

			this.loadSettingsFile((byte) -101, Ads.r);
			return level;
		}
		catch (RuntimeException runtimeException) {
			throw ErrorWrapper.wrapException(runtimeException,
					"dn.O(" + toolkitId + ',' + guard + ',' + score + ')');
		}
	}
    static PacketType Eb;
}
