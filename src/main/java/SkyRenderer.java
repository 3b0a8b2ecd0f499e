/**
 * Adds cube-map highlight texturing to the inherited command buffer. When the source supports cube
 * maps, the constructor builds three 64-by-64 six-face maps whose falloff gets softer from the
 * first map to the third. updateSky, given apply and lit with maps present, configures texture
 * unit 1, and unit 2 unless in low detail, then sets dirty. While dirty is set, drawSky binds the
 * map selected by face. emitSky rewrites the unit state and clears dirty; flushSky reaches it for
 * any id but -1. emitOp binds a caller's texture and can also set dirty.
 */
final class SkyRenderer extends BitLayouts {
	private CubeMap[] skyTextures;
	final void updateSky(boolean lit, boolean apply) {
		try {
			if (apply) {
				++SkyRenderer.flushCount;
				// Without the maps, or when lit is false, only the alpha source is set and dirty
				// keeps its value.
				if (this.skyTextures == null || !lit) {
					this.commandBuffer.setAlphaSource(125, 0, SoundMixer.primarySource);
					return;
				}

				this.commandBuffer.setTextureUnit(0, 1);
				this.commandBuffer.setTextureMatrix(EntryCache.matrix, 111);
				this.commandBuffer.getMatrix(-19).setScale(1024);
				this.commandBuffer.applyTransform(48, InterfaceHandler.cache);
				// Low detail means fewer than three texture units, so unit 2 is configured only on
				// the full-detail path.
				if (this.lowDetail) {
					this.commandBuffer.setCombineModes(GlState.mode, 119, CombineModes.mode);
					this.commandBuffer.setColorOperand(true, false, 0, RenderContext.textureSource, 0);
					this.commandBuffer.setAlphaSource(103, 0, SoundMixer.primarySource);
				} else {
					this.commandBuffer.setCombineModes(BlendModes.standard, 125, GlState.mode);
					this.commandBuffer.setColorSource(ViewLayout.panelState, 0, 8);
					this.commandBuffer.setTextureUnit(0, 2);
					this.commandBuffer.setCombineModes(GlState.mode, -87, CombineModes.mode);
					this.commandBuffer.setColorSource(ViewLayout.panelState, 0, 8);
					this.commandBuffer.setColorOperand(true, false, 1, ViewLayout.panelState, 0);
					this.commandBuffer.setAlphaSource(118, 0, SoundMixer.primarySource);
					this.commandBuffer.bindTexture(2, this.commandBuffer.blankTexture);
				}

				this.commandBuffer.setTextureUnit(0, 0);
				this.dirty = true;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "gu.F(" + lit + ',' + apply + ')');
		}
	}

	static final BaseModel getTileModel(int plane, int x, int y) {
		// Indices are not range-checked, and there is no try here, so out-of-grid coordinates
		// throw an unwrapped ArrayIndexOutOfBoundsException.
		Tile tile = TileGrid.tiles[plane][x][y];
		return null == tile ? null : tile.model;
	}

	final void emitSky(byte code) {
		boolean guard = client.reentryGuard;
		try {
			emit: {
				// When nothing is dirty, only the alpha source is set, with code -60 giving 169 +
				// code = 109; the full rewrite below still runs if the guard is set.
				if (!this.dirty) {
					this.commandBuffer.setAlphaSource(169 + code, 0, RenderContext.textureSource);
					if (!guard) {
						break emit;
					}
				}

				this.commandBuffer.setTextureUnit(0, 1);
				this.commandBuffer.bindTexture(2, (TextureHandle) null);
				this.commandBuffer.setTextureMatrix(CoreFontLoader.fontCache, 119);
				this.commandBuffer.enableTexture(1);
				if (!this.lowDetail) {
					this.commandBuffer.setCombineModes(BlendModes.standard, 100, BlendModes.standard);
					this.commandBuffer.setColorSource(RenderContext.textureSource, 0, 8);
					// With code -60, as flushSky passes, code ^ -60 is 0, code ^ -52 is 8, code +
					// 62 is 2 and code ^ -71 is 125. These match literal arguments used on the
					// other paths.
					this.commandBuffer.setTextureUnit(code ^ -60, 2);
					this.commandBuffer.setCombineModes(BlendModes.standard, -23, BlendModes.standard);
					this.commandBuffer.setColorSource(RenderContext.textureSource, 0, 8);
					this.commandBuffer.setColorSource(ViewLayout.panelState, 1, code ^ -52);
					this.commandBuffer.setAlphaSource(91, 0, RenderContext.textureSource);
					this.commandBuffer.bindTexture(code + 62, (TextureHandle) null);
					if (guard) {
						this.commandBuffer.setCombineModes(BlendModes.standard, 90, BlendModes.standard);
						this.commandBuffer.setColorSource(RenderContext.textureSource, 0, 8);
						this.commandBuffer.setAlphaSource(code ^ -71, 0, RenderContext.textureSource);
					}
				} else {
					this.commandBuffer.setCombineModes(BlendModes.standard, 90, BlendModes.standard);
					this.commandBuffer.setColorSource(RenderContext.textureSource, 0, 8);
					this.commandBuffer.setAlphaSource(code ^ -71, 0, RenderContext.textureSource);
				}

				this.commandBuffer.setTextureUnit(0, 0);
				this.dirty = false;
			}
			++SkyRenderer.tickCount;
			// Only code -60 adds the final combine-mode call; every other code returns after
			// counting.
			if (code != -60) {
				return;
			}
			this.commandBuffer.setCombineModes(BlendModes.standard, -88, BlendModes.standard);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "gu.C(" + code + ')');
		}
	}

	public static void clearSky(int check) {
		try {
			skyDrawer = null;
			// skyDrawer is dropped on every call, while skyBuffer and scratch are dropped only
			// when check is 6.
			if (check != 6) {
				return;
			}

			skyBuffer = null;
			scratch = null;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "gu.H(" + check + ')');
		}
	}

	final boolean isReady(byte check) {
		try {
			++SkyRenderer.updateCount;
			return true;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "gu.J(" + check + ')');
		}
	}

	final void emitOp(TextureHandle tex, int offset, int mode) {
		try {
			++SkyRenderer.sendCount;
			this.commandBuffer.bindTexture(offset + 3, tex);
			this.commandBuffer.setTexCoordSource(mode, (byte) -68);
			// Offset -1 binds target 2 and leaves dirty untouched; offset 0 binds target 3 and
			// sets dirty.
			if (offset != -1) {
				this.dirty = true;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "gu.M(" + (null != tex ? "{...}" : "null") + ',' + offset + ',' + mode + ')');
		}
	}

	SkyRenderer(ImageSource source) {
		super(source);

		try {
			if (source.cubeMapsEnabled) {
				// Fewer than three texture units selects low detail, which also lowers the peak
				// from 127 to 48.
				this.lowDetail = source.textureUnitCount < 3;
				int intensity = this.lowDetail ? 48 : 127;
				int[][] sharpMap = new int[6][4096];
				int[][] mediumMap = new int[6][4096];
				int[][] softMap = new int[6][4096];
				int index = 0;
				// Three cube maps of a highlight with falloff exponents 96, 36 and 12
				for (int row = 0; row < 64; ++row) {
					for (int column = 0; column < 64; ++column) {
						// Column and row map onto -1 to 1 - 1/32 in steps of 1/32, and scale
						// normalises the direction (x, y, 1).
						float x = -1.0F + column * 2.0F / 64.0F;
						float y = row * 2.0F / 64.0F - 1.0F;
						float scale = (float) (1.0 / Math.sqrt(y * y + (x * x + 1.0F)));
						float nx = x * scale;
						float ny = y * scale;
						// Each face takes one signed component of the unit direction from the
						// shared grid; at the centre texel, face 4 gets 1 and face 5 gets -1.
						for (int face = 0; face < 6; ++face) {
							float value;
							if (face == 0) {
								value = -nx;
							} else if (face == 1) {
								value = nx;
							} else if (face == 2) {
								value = ny;
							} else if (face == 3) {
								value = -ny;
							} else if (face == 4) {
								value = scale;
							} else {
								value = -scale;
							}

							int sharp;
							int medium;
							int soft;
							// Only positive components are lit. A corner texel's 0.577 still
							// rounds to 0 even with exponent 12, while the centre of face 4 gets
							// full intensity.
							if (value > 0.0F) {
								sharp = (int) (Math.pow(value, 96.0) * intensity);
								medium = (int) (intensity * Math.pow(value, 36.0));
								soft = (int) (Math.pow(value, 12.0) * intensity);
							} else {
								soft = 0;
								medium = 0;
								sharp = 0;
							}
							// The value goes in the top byte of each texel, and index runs row *
							// 64 + column from 0 to 4095.
							sharpMap[face][index] = sharp << 24;
							mediumMap[face][index] = medium << 24;
							softMap[face][index] = soft << 24;
						}
						++index;
					}
				}

				this.skyTextures = new CubeMap[3];
				this.skyTextures[0] = this.commandBuffer.createCubeMap(sharpMap, 64, false, true);
				this.skyTextures[1] = this.commandBuffer.createCubeMap(mediumMap, 64, false, true);
				this.skyTextures[2] = this.commandBuffer.createCubeMap(softMap, 64, false, true);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e,
					"gu.<init>(" + (null != source ? "{...}" : "null") + ')');
		}
	}

	private boolean lowDetail;
	static PacketType skyDrawer;
	static int scratch[] = new int[1];
	private boolean dirty = false;
	static BoundedCache skyBuffer = new BoundedCache(88, 10);
	static int lightCount;
	static int updateCount;
	static int sendCount;
	static int drawCount;
	static int flushCount;
	static int tickCount;
	final void drawSky(int id, int face, int check) {
		try {
			if (this.dirty) {
				this.commandBuffer.setTextureUnit(0, 1);
				// While dirty, face must be 1 to 3, selecting the sharp, medium or soft map; face
				// 1 gives index 0.
				this.commandBuffer.bindTexture(2, this.skyTextures[face + -1]);
				this.commandBuffer.setTextureUnit(0, 0);
			}

			if (check >= -114) {
				this.updateSky(false, false);
			}

			++SkyRenderer.drawCount;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "gu.A(" + id + ',' + face + ',' + check + ')');
		}
	}

	final void flushSky(int id, boolean flag) {
		try {
			// The combine mode is set on every call; the emitSky rewrite runs only when id is not
			// -1.
			this.commandBuffer.setCombineModes(GlState.mode, -41, BlendModes.standard);
			++SkyRenderer.lightCount;
			if (id != -1) {
				this.emitSky((byte) -60);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "gu.G(" + id + ',' + flag + ')');
		}
	}
    static PacketType s;
}
