/*
 * Builds a per-vertex color buffer for a scene's terrain patches and draws the triangles marked
 * for each tile. allocBuffer reserves four bytes per vertex on the native heap. blendColor and
 * emitHeader fill each vertex's slot through the stream. finishBuffer turns that memory into a
 * vertex attribute and drops the stream. setFlagBit marks triangles per tile, and drawIndexed
 * turns those marks into an index list, uploads it and draws it with the scene's position, normal
 * and texture-coordinate attributes.
 */
import jaclib.memory.Stream;
import jaclib.memory.heap.NativeHeapBuffer;

import jaggl.OpenGL;

final class BufferBatch extends CanvasHandle {

	static int state;
	/**
	 * One bitmask per tile, row-major over sourceData.width by height. Bit j set means the j-th
	 * triangle (patch indices 3j..3j+2) of that tile is drawn. All zero after construction, so
	 * nothing draws until setFlagBit runs.
	 */
	private int[] flags;
	/**
	 * Writer over nativeBuffer. It is non-null only between allocBuffer and finishBuffer, so
	 * blendColor and emitHeader must be called in that window.
	 */
	private Stream stream;
	static int blendCount;
	/**
	 * Texture whose info blendColor reads; -1 skips the texture-based mixing and brightening.
	 */
	int textureId;
	int offsetY;
	int offsetX;
	int level;
	/**
	 * Texture coordinates are divided by this during drawIndexed.
	 */
	float scale;
	static int drawBatches;
	private RenderContext renderContext;
	static int drawCount;
	private NativeHeapBuffer nativeBuffer;
	/**
	 * Color attribute built by finishBuffer; null until then, yet drawIndexed passes it to
	 * setVertexArrays.
	 */
	private VertexAttribute vertexArray;
	static int colorCalls;
	static int finishCount;
	private BufferStream indexBuffer;
	static BoundedCache blendTable = new BoundedCache(4, 5);
	static PacketType activeState;
	private MapData sourceData;
	static DefaultBuffer sharedKey = new DefaultBuffer(58, 6);
	static int updateCount;

	/**
	 * Writes -1 into byte 3 of vertex index's four-byte slot, the byte blendColor leaves
	 * untouched; for index 2 that is byte 11.
	 */
	final void emitHeader(int token, int index) {
		try {
			int guard = -37 % ((token - 68) / 42);
			drawCount++;
			stream.e(3 + index * 4);
			stream.c(-1);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					new StringBuffer("nda.B(").append(token).append(',')
							.append(index).append(')').toString());
		}
	}

	/**
	 * Reserves count * 4 bytes, one four-byte slot per vertex (100 vertices take 400 bytes), and
	 * opens the stream over them. A second call replaces both the buffer and the stream.
	 */
	final void allocBuffer(int token, int count) {
		try {
			if (token != 6376)
				allocBuffer(-33, -79);
			blendCount++;
			nativeBuffer = renderContext.nativeHeap.a(count * 4, true);
			stream = new Stream(nativeBuffer);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					new StringBuffer("nda.E(").append(token).append(',')
							.append(count).append(')').toString());
		}
	}

	/**
	 * ORs 1 << bit into the tile at (row, column), using the flat index row * width + column that
	 * drawIndexed takes from tileIds. For example, width 64, row 2, column 5 and bit 3 OR 8 into
	 * flags[133]. Bits are never cleared.
	 */
	final void setFlagBit(int row, int token, int bit, int column) {
		try {
			flags[row * sourceData.width - -column] = BitUtil
					.or(flags[row * sourceData.width - -column], 1 << bit);
			updateCount++;
			int guard = 70 / ((-48 - token) / 49);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					new StringBuffer("nda.A(").append(row).append(',')
							.append(token).append(',').append(bit).append(',')
							.append(column).append(')').toString());
		}
	}

	/**
	 * Gathers the marked triangles of the first visibleCount tiles in tileIds into one index list
	 * and draws it in a single call; a mode of 83 or less returns before anything is built. With
	 * client.reentryGuard clear, only the loop matching renderContext.bigEndian runs.
	 */
	final void drawIndexed(int[] tileIds, int visibleCount, int mode) {
		boolean bool = client.reentryGuard;
		try {
			drawBatches++;
			if (mode <= 83)
				return;
			// Counts indices, three per drawn triangle. A mask of 0b101 over a nine-index patch
			// writes triangles 0 and 2 and adds 6.
			int numIndices = 0;
			ByteStream buffer = renderContext.indexData;
			buffer.position = 0;
			// With the guard set, each loop runs its body once before testing its bound.
			if (renderContext.bigEndian) {
				for (int i = 0; (bool && i == 0) || i < visibleCount; i++) {
					int tileId = tileIds[i];
					int flagBitmask = flags[tileId];
					short[] patch = sourceData.patchIndices[tileId];
					if (flagBitmask != 0 && patch != null) {
						for (int j = 0, patchPtr = 0; (bool && j == 0)
								|| patchPtr < patch.length; j++) {
							// A clear bit still advances patchPtr by 3, so it stays on a triangle
							// boundary.
							if ((flagBitmask & 1 << j) == 0) {
								patchPtr += 3;
								if (!bool)
									continue;
							}
							numIndices++;
							buffer.writeShort(
									0xffff & patch[patchPtr++] & 65535,
									(byte) -114);
							buffer.writeShort(0xffff & patch[patchPtr++] & 65535,
									(byte) -118);
							numIndices++;
							numIndices++;
							buffer.writeShort(0xffff & patch[patchPtr++] & 65535,
									(byte) -108);
						}
					}
				}
			}
			if (!renderContext.bigEndian || bool) {
				for (int i = 0; (bool && i == 0) || visibleCount > i; i++) {
					int tileId = tileIds[i];
					int flagBitmask = flags[tileId];
					short[] patch = sourceData.patchIndices[tileId];
					if (flagBitmask != 0 && patch != null) {
						for (int j = 0, patchPtr = 0; (bool && j == 0)
								|| patchPtr < patch.length; j++) {
							if ((flagBitmask & 1 << j) != 0) {
								buffer.writeShortLE(1412209512,
										0xffff & patch[patchPtr++] & 65535);
								numIndices++;
								numIndices++;
								buffer.writeShortLE(1412209512,
										0xffff & patch[patchPtr++] & 65535);
								numIndices++;
								buffer.writeShortLE(1412209512, 0xffff & 65535
										& patch[patchPtr++]);
								if (!bool)
									continue;
							}

							patchPtr += 3;
						}
					}
				}
			}
			// With no marked triangles, nothing is uploaded or drawn.
			if (numIndices <= 0)
				return;
			// Uploads only the bytes written in this call, since position was reset to 0 above.
			indexBuffer.upload((byte) 121, buffer.data, buffer.position, 5123);
			renderContext.setVertexArrays(vertexArray, sourceData.normalAttrib,
					sourceData.positionAttrib, 15097, sourceData.texCoordAttrib);
			// The first flag is whether any of the low three bits of patchFlags is set; the third
			// is whether the bit of value 8 is set.
			renderContext.setTexture((sourceData.patchFlags & 7) != 0, textureId,
					~(sourceData.patchFlags & 8) != -1, (byte) 2);
			if (renderContext.extendedState)
				renderContext.applyExtendedState(2147483647, offsetY, offsetX, level);
			// The 1/scale scaling sits between a push and a pop, so it affects only this draw;
			// with scale 4, a coordinate of 4 becomes 1.
			OpenGL.glMatrixMode(5890);
			OpenGL.glPushMatrix();
			OpenGL.glScalef(1.0F / scale, 1.0F / scale, 1.0F);
			OpenGL.glMatrixMode(5888);
			renderContext.setVertexArrays(vertexArray, sourceData.normalAttrib,
					sourceData.positionAttrib, 15097, sourceData.texCoordAttrib);
			renderContext.drawElements(indexBuffer, numIndices, -22887, 4, 0);
			OpenGL.glMatrixMode(5890);
			OpenGL.glPopMatrix();
			OpenGL.glMatrixMode(5888);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					new StringBuffer("nda.F(").append(
							tileIds != null ? "{...}" : "null").append(',')
							.append(visibleCount).append(',').append(mode)
							.append(')').toString());
		}
	}

	/**
	 * Nulls the three static references. Any value other than 30281 repeats the call once with
	 * 30281, so every argument ends the same way.
	 */
	public static void releaseStatics(int i) {
		try {
			activeState = null;
			sharedKey = null;
			if (i != 30281)
				releaseStatics(30281);
			blendTable = null;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					new StringBuffer("nda.D(").append(i).append(')')
							.toString());
		}
	}

	/**
	 * Closes the stream and creates a render-context buffer of count * 4 bytes from nativeBuffer,
	 * the size allocBuffer reserved for the same count. It wraps that buffer as a four-component
	 * attribute for drawIndexed. Afterwards nativeBuffer and stream are null, so further color
	 * writes need a new allocBuffer.
	 */
	final void finishBuffer(int token, int count) {
		try {
			finishCount++;
			stream.a();
			BufferHandle buffer = renderContext.createBuffer(4, false, token ^ 0xffff94d8,
					count * 4, nativeBuffer);
			vertexArray = new VertexAttribute(buffer, 5121, 4, 0);
			nativeBuffer = null;
			if (token != -9803)
				setFlagBit(14, 123, -107, 0);
			stream = null;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					new StringBuffer("nda.G(").append(token).append(',')
							.append(count).append(')').toString());
		}
	}

	/**
	 * Computes a vertex's final color. The color is mixed toward a gray taken from alpha, then
	 * brightened by the texture's settings, then scaled by tintFactor and clamped per channel.
	 */
	final void blendColor(int rgb, int index, int alpha, int token,
			float tintFactor) {
		boolean bool = client.reentryGuard;
		try {
			colorCalls++;
			if (token != 740)
				nativeBuffer = null;
			if (textureId != -1) {
				ImageInfo info = renderContext.imageSource.getInfo((byte) -89, textureId);
				int alpha1 = info.blendAmount & 0xff;
				if (alpha1 != 0 && info.blendMode != 4) {
					int alpha2;
					// With client.reentryGuard clear, a negative alpha gives black. Alpha 0..127
					// gives alpha*2 in every channel (alpha 100 gives 0xC8C8C8), and anything
					// above 127 gives white.
					if (alpha < 0 && !bool)
						alpha2 = 0;
					else if (~alpha >= -128) {
						alpha2 = alpha * 131586;
						if (bool)
							alpha2 = 16777215;
					} else
						alpha2 = 16777215;
					// blendAmount out of 256 weights the gray against rgb, with red and blue mixed
					// in one multiply and green in another. Weight 128 of 0xFEFEFE over black
					// gives 0x7F7F7F, and 256 replaces rgb outright.
					if (alpha1 != 256) {
						int j = alpha1;
						int k = 256 - alpha1;
						rgb = ((j * (alpha2 & 16711935) + k * (rgb & 16711935) & -16711936)
								+ ((rgb & 65280) * k + (alpha2 & 65280) * j & 16711680)) >> 8;
					} else
						rgb = alpha2;
				}
				int tintAlpha = info.brightness & 0xff;
				// Brightness b scales each channel by (256 + b) / 256, clamped before shifting
				// back. With b = 64, 200 becomes 250 and 255 stays 255.
				if (tintAlpha != 0) {
					tintAlpha += 256;
					int tintR = (rgb >> 16 & 255) * tintAlpha;
					if (~tintR < -65536)
						tintR = 65535;
					int tintG = (rgb >> 8 & 255) * tintAlpha;
					if (tintG > 65535)
						tintG = 65535;
					int tintB = (rgb & 255) * tintAlpha;
					if (tintB > 65535)
						tintB = 65535;
					rgb = (tintG & 65280) + (tintR << 8 & 16711680)
							+ (tintB >> 8);
				}
			}
			// A tintFactor of 0.5 turns 0x80FF40 into 0x407F20; results are clamped to 0..255.
			if (tintFactor != 1.0F) {
				int red = (rgb & 16711935) >> 16;
				int green = (rgb & 65281) >> 8;
				int blue = rgb & 255;
				int scaledRed = (int) ((float) red * tintFactor);
				int scaledGreen = (int) (tintFactor * (float) green);
				if (scaledRed >= 0) {
					if (scaledRed > 255) {
						scaledRed = 255;
						if (bool)
							scaledRed = 0;
					}
				} else
					scaledRed = 0;
				if (scaledGreen >= 0) {
					if (scaledGreen > 255) {
						scaledGreen = 255;
						if (bool)
							scaledGreen = 0;
					}
				} else
					scaledGreen = 0;
				int scaledBlue = (int) (blue * tintFactor);
				if (~scaledBlue > -1)
					scaledBlue = 0;
				else if (~scaledBlue < -256)
					scaledBlue = 255;
				rgb = scaledBlue | scaledGreen << 8 | scaledRed << 16;
			}
			// Writes red, green and blue into bytes 0..2 of the slot; byte 3 is left to
			// emitHeader.
			stream.e(4 * index);
			stream.c((byte) (rgb >> 16));
			stream.c((byte) (rgb >> 8));
			stream.c((byte) rgb);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					new StringBuffer("nda.C(").append(rgb).append(',')
							.append(index).append(',').append(alpha).append(',')
							.append(token).append(',').append(tintFactor)
							.append(')').toString());
		}
	}

	/**
	 * The int scale is stored as a float. flags gets one zeroed int per tile of the scene.
	 */
	BufferBatch(MapData scene, int textureId, int scale, int offsetY, int offsetX, int level) {
		try {
			this.sourceData = scene;
			this.textureId = textureId;
			this.scale = scale;
			this.offsetY = offsetY;
			renderContext = this.sourceData.context;
			this.level = level;
			this.offsetX = offsetX;
			flags = new int[this.sourceData.width * this.sourceData.height];
			indexBuffer = new BufferStream(renderContext, 5123, (VertexBuffer2) null, 1);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					new StringBuffer("nda.<init>(").append(
							scene != null ? "{...}" : "null").append(',')
							.append(textureId).append(',').append(scale).append(',')
							.append(offsetY).append(',').append(offsetX).append(',')
							.append(level).append(')').toString());
		}
	}
}
