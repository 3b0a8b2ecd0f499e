/**
 * Sprite with a per-pixel alpha channel, drawn by the software rasterizer.
 * Texture coordinates are 12-bit fixed point; scaled drawing uses 16-bit fixed point.
 */
final class BlendTexture extends TriangleRasterizer
{
	/**
	 * Texels kept row by row, width entries per row. The span drawers index it as (v >> 12) *
	 * width + (u >> 12), and the unscaled drawers walk it with a running pointer. Bits 24..31 are
	 * the opacity read by every blending path. Bits 16..23, 8..15 and 0..7 are the channels the
	 * shade and tint code scales as red, green and blue.
	 */
	private int[] pixels;

	/**
	 * Alpha-blends textured spans for rows rowCount..-1 onto this.graphics.pixels, using each texel's
	 * top byte as opacity. Each row is also limited to a shape run: it starts at aiStartRow[line]
	 * - xOffset past rowPtr, lasts aiRowLength[line] pixels, and line = row + rowOffset. The
	 * static row state of TriangleRasterizer (rowPtr, uStart, vStart) is read and advanced in
	 * place, so after the call it points past the last row handled. Rows with line < 0 draw
	 * nothing. The first row with line >= aiStartRow.length ends the call.
	 */
	final void blendRows(int[] aiStartRow, int[] aiRowLength, int xOffset, int rowOffset) {
		// blendRows picks one of nine row loops from the signs of colDu and colDv, the per-pixel
		// steps of u and v along a span. Knowing the signs up front tells each loop which texture
		// edges a span can cross and in which order. So clipping happens once per row, and the
		// inner loop reads pixels with no bounds test.
		int[] canvasBuffer = this.graphics.pixels;
		if(TriangleRasterizer.colDu == 0) {
			if(TriangleRasterizer.colDv == 0) {
				// With both steps zero, every pixel of a span samples the same texel, so one test
				// of u and v decides the whole span: inside the texture it is drawn, outside it is
				// skipped. This loop moves only dstPos from row to row, leaving texU and texV at
				// their starting values.
				for(int row = TriangleRasterizer.rowStart; row < 0; row++) {
					int line = row + rowOffset;
					if(line >= 0) {
						if(line >= aiStartRow.length) {
							// line only grows, so once it passes the last shape entry no later row
							// can match and the call ends. The return skips the state updates at
							// the bottom of the loop, so dstPos is left on this row rather than
							// moved past it.
							return;
						}
						int dst = TriangleRasterizer.dstPos;
						int u = TriangleRasterizer.texU;
						int v = TriangleRasterizer.texV;
						// len counts up from a negative value to zero, so -colStart is the span
						// width before clipping. Example: colStart = -8 draws eight pixels
						// starting at dstPos. Every clip below works by raising len toward zero.
						int len = TriangleRasterizer.colStart;
						// The edges width << 12 and height << 12 are in the same 12-bit fixed
						// point as u and v. Example: width 64 gives 262144, so u must lie in
						// 0..262143, which maps to texel columns 0..63.
						if(u >= 0 && v >= 0 && u - (width << 12) < 0 && v - (height << 12) < 0) {
							// xStart is where this line's shape run begins, counted in pixels from
							// dstPos; minLen is minus the run's length.
							int xStart = aiStartRow[line] - xOffset;
							int minLen = -aiRowLength[line];
							// dst - dstPos counts the pixels that texture clipping has already
							// dropped from the span's start, which is none in this branch. skip is
							// how much of the gap to the run start is still left.
							int skip = xStart - (dst - TriangleRasterizer.dstPos);
							// A positive skip moves the start forward to the run, and len rises by
							// the same amount so the span's right end stays put. Example: colStart
							// = -10, xStart = 3 and run length 4. skip 3 gives dst = dstPos + 3
							// and len = -7, then minLen = -4 cuts len to -4, drawing columns 3 to
							// 6.
							if(skip > 0) {
								dst += skip;
								len += skip;
								u += TriangleRasterizer.colDu * skip;
								v += TriangleRasterizer.colDv * skip;
							} else {
								// A zero or negative skip means the run began at or before dst.
								// That part of it is already behind, so the run left to draw is
								// shorter by -skip. Example: texture clipping moved dst 5 columns
								// and the run starts at 3 with length 4. Then skip = -2 and minLen
								// = -2, so only columns 5 and 6 are drawn.
								minLen -= skip;
							}
							// Both counts are negative, so the larger one belongs to whichever of
							// span and shape run ends first. A run that ends before dst leaves
							// minLen positive, which makes len positive and draws nothing.
							if(len < minLen) {
								len = minLen;
							}
							for(; len < 0; len++) {
								// The shift truncates each 12-bit coordinate to a whole texel. The
								// clipping above is what keeps this index inside pixels; the loop
								// makes no check of its own.
								int texel = pixels[(v >> 12) * width + (u >> 12)];
								int alpha = texel >>> 24;
								// alpha + invAlpha is always 256, so alpha 0 keeps the canvas
								// color exactly and alpha 255 keeps 1/256 of it.
								int invAlpha = 256 - alpha;
								int dstPixel = canvasBuffer[dst];
								// Red and blue share one multiply and green gets another. Each
								// channel times a weight fits in 16 bits, the masks keep the high
								// byte of each sum, and the shift moves those bytes into place.
								// Example: texel 0x80FF0000 over canvas 0x000000FF gives
								// 0x007F007F. The signed shift copies bit 31 into the top byte.
								canvasBuffer[dst++] = ((texel & 0xff00ff) * alpha + (dstPixel & 0xff00ff) * invAlpha & ~0xff00ff)
										+ ((texel & 0xff00) * alpha + (dstPixel & 0xff00) * invAlpha & 0xff0000) >> 8;
							}
						}
					}
					// Every row that does not return moves dstPos on by dstStride, so the next row
					// starts at its own canvas position. This includes rows with a negative line
					// and rows whose texel is outside the texture.
					TriangleRasterizer.dstPos += TriangleRasterizer.dstStride;
				}
				return;
			}
			// With colDu zero, u is fixed along the span and is tested once, while v falls as the
			// span goes right. A span can start past the bottom edge and can run below zero toward
			// its end, so only those two cuts are needed.
			if(TriangleRasterizer.colDv < 0) {
				for(int row = TriangleRasterizer.rowStart; row < 0; row++) {
					int line = row + rowOffset;
					if(line >= 0) {
						if(line >= aiStartRow.length) {
							return;
						}
						int dst = TriangleRasterizer.dstPos;
						int u = TriangleRasterizer.texU;
						// vBias is added to this row's start only and is never stored back into
						// texV.
						int v = TriangleRasterizer.texV + TriangleRasterizer.vBias;
						int len = TriangleRasterizer.colStart;
						if(u >= 0 && u - (width << 12) < 0) {
							int over;
							if((over = v - (height << 12)) >= 0) {
								// steps is the fewest pixels that bring v below height << 12. With
								// colDv negative, (colDv - over) / colDv is over / -colDv rounded
								// down, plus one. Example: colDv = -4096 and over = 5000 give
								// -9096 / -4096 = 2, leaving v 3192 under the edge.
								int steps = (TriangleRasterizer.colDv - over) / TriangleRasterizer.colDv;
								// len, v and dst move by the same steps. The dropped pixels are
								// exactly those with v out of range, and the span's end column
								// does not change.
								len += steps;
								v += TriangleRasterizer.colDv * steps;
								dst += steps;
							}
							int limit;
							// limit is minus the number of pixels before v drops below zero.
							// Example: v = 10000 and colDv = -4096 give 14096 / -4096 = -3, for v
							// values 10000, 5904 and 1808. A v that is already negative gives zero
							// or more, and the row draws nothing.
							if((limit = (v - TriangleRasterizer.colDv) / TriangleRasterizer.colDv) > len) {
								len = limit;
							}
							int xStart = aiStartRow[line] - xOffset;
							int minLen = -aiRowLength[line];
							int skip = xStart - (dst - TriangleRasterizer.dstPos);
							if(skip > 0) {
								dst += skip;
								len += skip;
								u += TriangleRasterizer.colDu * skip;
								v += TriangleRasterizer.colDv * skip;
							} else {
								minLen -= skip;
							}
							if(len < minLen) {
								len = minLen;
							}
							for(; len < 0; len++) {
								int texel = pixels[(v >> 12) * width + (u >> 12)];
								int alpha = texel >>> 24;
								int invAlpha = 256 - alpha;
								int dstPixel = canvasBuffer[dst];
								canvasBuffer[dst++] = ((texel & 0xff00ff) * alpha + (dstPixel & 0xff00ff) * invAlpha & ~0xff00ff)
										+ ((texel & 0xff00) * alpha + (dstPixel & 0xff00) * invAlpha & 0xff0000) >> 8;
								// Only v steps per pixel; u keeps the value tested above because
								// colDu is zero.
								v += TriangleRasterizer.colDv;
							}
						}
					}
					// This loop moves texU and dstPos per row; texV is not advanced here.
					TriangleRasterizer.texU += TriangleRasterizer.rowDu;
					TriangleRasterizer.dstPos += TriangleRasterizer.dstStride;
				}
				return;
			}
			// v rises along the span here, so the cuts mirror the falling case: skip forward while
			// v is below zero, and stop before v reaches height << 12.
			for(int row = TriangleRasterizer.rowStart; row < 0; row++) {
				int line = row + rowOffset;
				if(line >= 0) {
					if(line >= aiStartRow.length) {
						return;
					}
					int dst = TriangleRasterizer.dstPos;
					int u = TriangleRasterizer.texU;
					int v = TriangleRasterizer.texV + TriangleRasterizer.vBias;
					int len = TriangleRasterizer.colStart;
					if(u >= 0 && u - (width << 12) < 0) {
						if(v < 0) {
							// steps is -v / colDv rounded up, the fewest pixels that make v zero
							// or more. Example: v = -5000 and colDv = 4096 give 9095 / 4096 = 2,
							// so v starts at 3192.
							int steps = (TriangleRasterizer.colDv - 1 - v) / TriangleRasterizer.colDv;
							len += steps;
							v += TriangleRasterizer.colDv * steps;
							dst += steps;
						}
						int limit;
						// limit is minus the count of pixels whose v stays under height << 12,
						// that is (height << 12) - v over colDv, rounded up. Example: height 16
						// gives an edge of 65536. Then v = 60000 and colDv = 4096 give -9631 /
						// 4096 = -2, sampling 60000 and 64096.
						if((limit = (1 + v - (height << 12) - TriangleRasterizer.colDv) / TriangleRasterizer.colDv) > len) {
							len = limit;
						}
						// The shape clip is identical in every branch and comes after the texture
						// clip, so skip can subtract the pixels that clip already dropped.
						int xStart = aiStartRow[line] - xOffset;
						int minLen = -aiRowLength[line];
						int skip = xStart - (dst - TriangleRasterizer.dstPos);
						if(skip > 0) {
							dst += skip;
							len += skip;
							u += TriangleRasterizer.colDu * skip;
							v += TriangleRasterizer.colDv * skip;
						} else {
							minLen -= skip;
						}
						if(len < minLen) {
							len = minLen;
						}
						for(; len < 0; len++) {
							int texel = pixels[(v >> 12) * width + (u >> 12)];
							int alpha = texel >>> 24;
							int invAlpha = 256 - alpha;
							int dstPixel = canvasBuffer[dst];
							canvasBuffer[dst++] = ((texel & 0xff00ff) * alpha + (dstPixel & 0xff00ff) * invAlpha & ~0xff00ff)
									+ ((texel & 0xff00) * alpha + (dstPixel & 0xff00) * invAlpha & 0xff0000) >> 8;
							// v steps per pixel and u stays fixed.
							v += TriangleRasterizer.colDv;
						}
					}
				}
				// Here too texU and dstPos move per row while texV keeps its value.
				TriangleRasterizer.texU += TriangleRasterizer.rowDu;
				TriangleRasterizer.dstPos += TriangleRasterizer.dstStride;
			}
			return;
		}
		// Negative colDu means u falls along the span. The loops below cut u at its far edge on
		// entry and at zero toward the end, with the same formulas as a falling v.
		if(TriangleRasterizer.colDu < 0) {
			if(TriangleRasterizer.colDv == 0) {
				for(int row = TriangleRasterizer.rowStart; row < 0; row++) {
					int line = row + rowOffset;
					if(line >= 0) {
						if(line >= aiStartRow.length) {
							return;
						}
						int dst = TriangleRasterizer.dstPos;
						// v is fixed along the span and tested once. u starts at texU plus uBias,
						// which is not stored back, and is clipped like a falling v.
						int u = TriangleRasterizer.texU + TriangleRasterizer.uBias;
						int v = TriangleRasterizer.texV;
						int len = TriangleRasterizer.colStart;
						if(v >= 0 && v - (height << 12) < 0) {
							int over;
							if((over = u - (width << 12)) >= 0) {
								// Example: colDu = -2048 and over = 1000 give -3048 / -2048 = 1,
								// so one pixel is dropped and u ends 1048 under width << 12.
								int steps = (TriangleRasterizer.colDu - over) / TriangleRasterizer.colDu;
								len += steps;
								u += TriangleRasterizer.colDu * steps;
								dst += steps;
							}
							int limit;
							// limit counts the pixels until u drops below zero. Example: u = 5000
							// and colDu = -2048 give 7048 / -2048 = -3, for u values 5000, 2952
							// and 904.
							if((limit = (u - TriangleRasterizer.colDu) / TriangleRasterizer.colDu) > len) {
								len = limit;
							}
							int xStart = aiStartRow[line] - xOffset;
							int minLen = -aiRowLength[line];
							int skip = xStart - (dst - TriangleRasterizer.dstPos);
							if(skip > 0) {
								dst += skip;
								len += skip;
								u += TriangleRasterizer.colDu * skip;
								v += TriangleRasterizer.colDv * skip;
							} else {
								minLen -= skip;
							}
							if(len < minLen) {
								len = minLen;
							}
							for(; len < 0; len++) {
								int texel = pixels[(v >> 12) * width + (u >> 12)];
								int alpha = texel >>> 24;
								int invAlpha = 256 - alpha;
								int dstPixel = canvasBuffer[dst];
								canvasBuffer[dst++] = ((texel & 0xff00ff) * alpha + (dstPixel & 0xff00ff) * invAlpha & ~0xff00ff)
										+ ((texel & 0xff00) * alpha + (dstPixel & 0xff00) * invAlpha & 0xff0000) >> 8;
								// Only u steps per pixel; v keeps the value tested above.
								u += TriangleRasterizer.colDu;
							}
						}
					}
					// This loop advances texV and dstPos per row, not texU.
					TriangleRasterizer.texV += TriangleRasterizer.rowDv;
					TriangleRasterizer.dstPos += TriangleRasterizer.dstStride;
				}
				return;
			}
			// Both coordinates fall along the span, so there is no up-front test. Each axis is cut
			// at its far edge on entry and at zero by its limit, and a limit of zero or more
			// empties the row.
			if(TriangleRasterizer.colDv < 0) {
				for(int row = TriangleRasterizer.rowStart; row < 0; row++) {
					int line = row + rowOffset;
					if(line >= 0) {
						if(line >= aiStartRow.length) {
							return;
						}
						int dst = TriangleRasterizer.dstPos;
						int u = TriangleRasterizer.texU + TriangleRasterizer.uBias;
						int v = TriangleRasterizer.texV + TriangleRasterizer.vBias;
						int len = TriangleRasterizer.colStart;
						int overU;
						if((overU = u - (width << 12)) >= 0) {
							int steps = (TriangleRasterizer.colDu - overU) / TriangleRasterizer.colDu;
							len += steps;
							u += TriangleRasterizer.colDu * steps;
							// A skip for u moves v by the same pixel count, since both coordinates
							// step together.
							v += TriangleRasterizer.colDv * steps;
							dst += steps;
						}
						int limitU;
						if((limitU = (u - TriangleRasterizer.colDu) / TriangleRasterizer.colDu) > len) {
							len = limitU;
						}
						int overV;
						// The v cut works on the start the u cut left. Each skip raises len and
						// dst equally, which keeps the end limitU set, and limitV can only bring
						// that end closer.
						if((overV = v - (height << 12)) >= 0) {
							int steps = (TriangleRasterizer.colDv - overV) / TriangleRasterizer.colDv;
							len += steps;
							u += TriangleRasterizer.colDu * steps;
							v += TriangleRasterizer.colDv * steps;
							dst += steps;
						}
						int limitV;
						// limitV is measured from the moved start, in the same way as limitU.
						if((limitV = (v - TriangleRasterizer.colDv) / TriangleRasterizer.colDv) > len) {
							len = limitV;
						}
						int xStart = aiStartRow[line] - xOffset;
						int minLen = -aiRowLength[line];
						int skip = xStart - (dst - TriangleRasterizer.dstPos);
						if(skip > 0) {
							dst += skip;
							len += skip;
							u += TriangleRasterizer.colDu * skip;
							v += TriangleRasterizer.colDv * skip;
						} else {
							minLen -= skip;
						}
						if(len < minLen) {
							len = minLen;
						}
						for(; len < 0; len++) {
							int texel = pixels[(v >> 12) * width + (u >> 12)];
							int alpha = texel >>> 24;
							int invAlpha = 256 - alpha;
							int dstPixel = canvasBuffer[dst];
							canvasBuffer[dst++] = ((texel & 0xff00ff) * alpha + (dstPixel & 0xff00ff) * invAlpha & ~0xff00ff)
									+ ((texel & 0xff00) * alpha + (dstPixel & 0xff00) * invAlpha & 0xff0000) >> 8;
							u += TriangleRasterizer.colDu;
							v += TriangleRasterizer.colDv;
						}
					}
					// Both texture coordinates and dstPos advance per row in this loop.
					TriangleRasterizer.texU += TriangleRasterizer.rowDu;
					TriangleRasterizer.texV += TriangleRasterizer.rowDv;
					TriangleRasterizer.dstPos += TriangleRasterizer.dstStride;
				}
				return;
			}
			// u falls while v rises, so u takes the falling-axis cuts and then v takes the
			// rising-axis cuts.
			for(int row = TriangleRasterizer.rowStart; row < 0; row++) {
				int line = row + rowOffset;
				if(line >= 0) {
					if(line >= aiStartRow.length) {
						return;
					}
					int dst = TriangleRasterizer.dstPos;
					int u = TriangleRasterizer.texU + TriangleRasterizer.uBias;
					int v = TriangleRasterizer.texV + TriangleRasterizer.vBias;
					int len = TriangleRasterizer.colStart;
					int overU;
					if((overU = u - (width << 12)) >= 0) {
						int steps = (TriangleRasterizer.colDu - overU) / TriangleRasterizer.colDu;
						len += steps;
						u += TriangleRasterizer.colDu * steps;
						v += TriangleRasterizer.colDv * steps;
						dst += steps;
					}
					int limitU;
					if((limitU = (u - TriangleRasterizer.colDu) / TriangleRasterizer.colDu) > len) {
						len = limitU;
					}
					// A v still below zero after the u cut is skipped forward with the rounded-up
					// division, moving u along with it.
					if(v < 0) {
						int steps = (TriangleRasterizer.colDv - 1 - v) / TriangleRasterizer.colDv;
						len += steps;
						u += TriangleRasterizer.colDu * steps;
						v += TriangleRasterizer.colDv * steps;
						dst += steps;
					}
					int limitV;
					// Example: an edge of 65536 with v = 64000 and colDv = 1024 gives -2559 / 1024
					// = -2, sampling 64000 and 65024.
					if((limitV = (1 + v - (height << 12) - TriangleRasterizer.colDv) / TriangleRasterizer.colDv) > len) {
						len = limitV;
					}
					int xStart = aiStartRow[line] - xOffset;
					int minLen = -aiRowLength[line];
					int skip = xStart - (dst - TriangleRasterizer.dstPos);
					if(skip > 0) {
						dst += skip;
						len += skip;
						u += TriangleRasterizer.colDu * skip;
						v += TriangleRasterizer.colDv * skip;
					} else {
						minLen -= skip;
					}
					if(len < minLen) {
						len = minLen;
					}
					for(; len < 0; len++) {
						int texel = pixels[(v >> 12) * width + (u >> 12)];
						int alpha = texel >>> 24;
						int invAlpha = 256 - alpha;
						int dstPixel = canvasBuffer[dst];
						canvasBuffer[dst++] = ((texel & 0xff00ff) * alpha + (dstPixel & 0xff00ff) * invAlpha & ~0xff00ff)
								+ ((texel & 0xff00) * alpha + (dstPixel & 0xff00) * invAlpha & 0xff0000) >> 8;
						u += TriangleRasterizer.colDu;
						v += TriangleRasterizer.colDv;
					}
				}
				TriangleRasterizer.texU += TriangleRasterizer.rowDu;
				TriangleRasterizer.texV += TriangleRasterizer.rowDv;
				TriangleRasterizer.dstPos += TriangleRasterizer.dstStride;
			}
			return;
		}
		// Positive colDu with fixed v. v is tested once, then u is cut forward from below zero and
		// stopped before width << 12.
		if(TriangleRasterizer.colDv == 0) {
			for(int row = TriangleRasterizer.rowStart; row < 0; row++) {
				int line = row + rowOffset;
				if(line >= 0) {
					if(line >= aiStartRow.length) {
						return;
					}
					int dst = TriangleRasterizer.dstPos;
					int u = TriangleRasterizer.texU + TriangleRasterizer.uBias;
					int v = TriangleRasterizer.texV;
					int len = TriangleRasterizer.colStart;
					if(v >= 0 && v - (height << 12) < 0) {
						if(u < 0) {
							// Example: u = -3000 and colDu = 2048 give 5047 / 2048 = 2, so u
							// starts at 1096.
							int steps = (TriangleRasterizer.colDu - 1 - u) / TriangleRasterizer.colDu;
							len += steps;
							u += TriangleRasterizer.colDu * steps;
							dst += steps;
						}
						int limit;
						// Example: width 8 gives an edge of 32768. Then u = 30000 and colDu = 2048
						// give -4815 / 2048 = -2, sampling 30000 and 32048.
						if((limit = (1 + u - (width << 12) - TriangleRasterizer.colDu) / TriangleRasterizer.colDu) > len) {
							len = limit;
						}
						int xStart = aiStartRow[line] - xOffset;
						int minLen = -aiRowLength[line];
						int skip = xStart - (dst - TriangleRasterizer.dstPos);
						if(skip > 0) {
							dst += skip;
							len += skip;
							u += TriangleRasterizer.colDu * skip;
							v += TriangleRasterizer.colDv * skip;
						} else {
							minLen -= skip;
						}
						if(len < minLen) {
							len = minLen;
						}
						for(; len < 0; len++) {
							int texel = pixels[(v >> 12) * width + (u >> 12)];
							int alpha = texel >>> 24;
							int invAlpha = 256 - alpha;
							int dstPixel = canvasBuffer[dst];
							canvasBuffer[dst++] = ((texel & 0xff00ff) * alpha + (dstPixel & 0xff00ff) * invAlpha & ~0xff00ff)
									+ ((texel & 0xff00) * alpha + (dstPixel & 0xff00) * invAlpha & 0xff0000) >> 8;
							u += TriangleRasterizer.colDu;
						}
					}
				}
				// Unlike the loop for negative colDu with fixed v, this one advances texU as well
				// as texV and dstPos.
				TriangleRasterizer.texU += TriangleRasterizer.rowDu;
				TriangleRasterizer.texV += TriangleRasterizer.rowDv;
				TriangleRasterizer.dstPos += TriangleRasterizer.dstStride;
			}
			return;
		}
		// u rises and v falls. u gets the rising cuts first, then v gets the falling ones on the
		// moved start.
		if(TriangleRasterizer.colDv < 0) {
			for(int row = TriangleRasterizer.rowStart; row < 0; row++) {
				int line = row + rowOffset;
				if(line >= 0) {
					if(line >= aiStartRow.length) {
						return;
					}
					int dst = TriangleRasterizer.dstPos;
					int u = TriangleRasterizer.texU + TriangleRasterizer.uBias;
					int v = TriangleRasterizer.texV + TriangleRasterizer.vBias;
					int len = TriangleRasterizer.colStart;
					// A negative u is skipped forward with the rounded-up division, carrying v
					// along by the same pixel count.
					if(u < 0) {
						int steps = (TriangleRasterizer.colDu - 1 - u) / TriangleRasterizer.colDu;
						len += steps;
						u += TriangleRasterizer.colDu * steps;
						v += TriangleRasterizer.colDv * steps;
						dst += steps;
					}
					int limitU;
					if((limitU = (1 + u - (width << 12) - TriangleRasterizer.colDu) / TriangleRasterizer.colDu) > len) {
						len = limitU;
					}
					int overV;
					// A v at or past its far edge after the u cut is stepped back under it, again
					// moving u, len and dst together.
					if((overV = v - (height << 12)) >= 0) {
						int steps = (TriangleRasterizer.colDv - overV) / TriangleRasterizer.colDv;
						len += steps;
						u += TriangleRasterizer.colDu * steps;
						v += TriangleRasterizer.colDv * steps;
						dst += steps;
					}
					int limitV;
					if((limitV = (v - TriangleRasterizer.colDv) / TriangleRasterizer.colDv) > len) {
						len = limitV;
					}
					int xStart = aiStartRow[line] - xOffset;
					int minLen = -aiRowLength[line];
					int skip = xStart - (dst - TriangleRasterizer.dstPos);
					if(skip > 0) {
						dst += skip;
						len += skip;
						u += TriangleRasterizer.colDu * skip;
						v += TriangleRasterizer.colDv * skip;
					} else {
						minLen -= skip;
					}
					if(len < minLen) {
						len = minLen;
					}
					for(; len < 0; len++) {
						int texel = pixels[(v >> 12) * width + (u >> 12)];
						int alpha = texel >>> 24;
						int invAlpha = 256 - alpha;
						int dstPixel = canvasBuffer[dst];
						canvasBuffer[dst++] = ((texel & 0xff00ff) * alpha + (dstPixel & 0xff00ff) * invAlpha & ~0xff00ff)
								+ ((texel & 0xff00) * alpha + (dstPixel & 0xff00) * invAlpha & 0xff0000) >> 8;
						u += TriangleRasterizer.colDu;
						v += TriangleRasterizer.colDv;
					}
				}
				TriangleRasterizer.texU += TriangleRasterizer.rowDu;
				TriangleRasterizer.texV += TriangleRasterizer.rowDv;
				TriangleRasterizer.dstPos += TriangleRasterizer.dstStride;
			}
			return;
		}
		// Both coordinates rise, so each uses the lower-edge skip and the upper-edge limit, u
		// first.
		for(int row = TriangleRasterizer.rowStart; row < 0; row++) {
			int line = row + rowOffset;
			if(line >= 0) {
				if(line >= aiStartRow.length) {
					return;
				}
				int dst = TriangleRasterizer.dstPos;
				int u = TriangleRasterizer.texU + TriangleRasterizer.uBias;
				int v = TriangleRasterizer.texV + TriangleRasterizer.vBias;
				int len = TriangleRasterizer.colStart;
				if(u < 0) {
					int steps = (TriangleRasterizer.colDu - 1 - u) / TriangleRasterizer.colDu;
					len += steps;
					u += TriangleRasterizer.colDu * steps;
					v += TriangleRasterizer.colDv * steps;
					dst += steps;
				}
				int limitU;
				if((limitU = (1 + u - (width << 12) - TriangleRasterizer.colDu) / TriangleRasterizer.colDu) > len) {
					len = limitU;
				}
				// The v skip moves u further along. limitU still holds, because each skip keeps
				// the end column where limitU left it.
				if(v < 0) {
					int steps = (TriangleRasterizer.colDv - 1 - v) / TriangleRasterizer.colDv;
					len += steps;
					u += TriangleRasterizer.colDu * steps;
					v += TriangleRasterizer.colDv * steps;
					dst += steps;
				}
				int limitV;
				if((limitV = (1 + v - (height << 12) - TriangleRasterizer.colDv) / TriangleRasterizer.colDv) > len) {
					len = limitV;
				}
				int xStart = aiStartRow[line] - xOffset;
				int minLen = -aiRowLength[line];
				int skip = xStart - (dst - TriangleRasterizer.dstPos);
				if(skip > 0) {
					dst += skip;
					len += skip;
					u += TriangleRasterizer.colDu * skip;
					v += TriangleRasterizer.colDv * skip;
				} else {
					minLen -= skip;
				}
				if(len < minLen) {
					len = minLen;
				}
				for(; len < 0; len++) {
					int texel = pixels[(v >> 12) * width + (u >> 12)];
					int alpha = texel >>> 24;
					int invAlpha = 256 - alpha;
					int dstPixel = canvasBuffer[dst];
					canvasBuffer[dst++] = ((texel & 0xff00ff) * alpha + (dstPixel & 0xff00ff) * invAlpha & ~0xff00ff)
							+ ((texel & 0xff00) * alpha + (dstPixel & 0xff00) * invAlpha & 0xff0000) >> 8;
					u += TriangleRasterizer.colDu;
					v += TriangleRasterizer.colDv;
				}
			}
			TriangleRasterizer.texU += TriangleRasterizer.rowDu;
			TriangleRasterizer.texV += TriangleRasterizer.rowDv;
			TriangleRasterizer.dstPos += TriangleRasterizer.dstStride;
		}
	}

	/**
	 * Draws the spans set up in TriangleRasterizer for rows rowCount..-1, without a shape mask. It
	 * consumes and advances the same static row state as blendRows. blendMode 0 stores, 1
	 * alpha-blends, and 2 adds with saturation. colorMode 1 uses the texel, 0 scales it by
	 * TriangleRasterizer.shadeR, TriangleRasterizer.shadeG and TriangleRasterizer.shadeB, 3 adds TriangleRasterizer.tint with saturation, and 2
	 * scales it by TriangleRasterizer.alpha and adds TriangleRasterizer.addColor.
	 */
	final void drawSpan(int colorMode, int blendMode) {
		// drawSpan clips with the same nine sign cases as blendRows but has no shape mask. Inside
		// each loop, blendMode and then colorMode are tested per pixel, so all twelve combinations
		// share one clip.
		int[] canvasBuffer = this.graphics.pixels;
		if(TriangleRasterizer.colDu == 0) {
			if(TriangleRasterizer.colDv == 0) {
				// Constant texel per span: one test of u and v decides the row, and only dstPos
				// moves from row to row.
				for(int row = TriangleRasterizer.rowStart; row < 0; row++) {
					int dst = TriangleRasterizer.dstPos;
					int u = TriangleRasterizer.texU;
					int v = TriangleRasterizer.texV;
					int len = TriangleRasterizer.colStart;
					if(u >= 0 && v >= 0 && u - (width << 12) < 0 && v - (height << 12) < 0) {
						for(; len < 0; len++) {
							// ptr takes the current canvas index and dst moves on before any mode
							// test, so the next step goes to the next pixel whichever branch runs.
							int texIdx = (v >> 12) * width + (u >> 12);
							int ptr = dst++;
							// blendMode 0 overwrites the canvas pixel without reading it.
							if(blendMode == 0) {
								if(colorMode == 1) {
									// The texel is stored as is, opacity byte included.
									canvasBuffer[ptr] = pixels[texIdx];
								} else if(colorMode == 0) {
									// Example: red 200 with shadeR 128 becomes 200 * 128 >> 8 =
									// 100.
									int texel = pixels[texIdx++];
									// TriangleRasterizer.shadeR scales bits 16..23, TriangleRasterizer.shadeG bits 8..15
									// and TriangleRasterizer.shadeB bits 0..7. Factors up to 256 keep each
									// product inside its masked byte. The result's top byte is
									// zero.
									canvasBuffer[ptr] = ((texel & 0xff0000) * TriangleRasterizer.shadeR & ~0xffffff | (texel & 0xff00) * TriangleRasterizer.shadeG & 0xff0000
											| (texel & 0xff) * TriangleRasterizer.shadeB & 0xff00) >>> 8;
								} else if(colorMode == 3) {
									int texel = pixels[texIdx++];
									int color = TriangleRasterizer.tint;
									int sum = texel + color;
									int rb = (texel & 0xff00ff) + (color & 0xff00ff);
									// This is a per-channel saturating add of texel and TriangleRasterizer.tint.
									// rb holds the red and blue sums, with their carries in bits
									// 24 and 8. sum - rb leaves the green sum, whose carry is bit
									// 16. sum - carry wraps each channel, and carry - (carry >>>
									// 8) turns each carry bit into 0xff for its own channel.
									// Example: blue 0xC0 + 0x80 = 0x140 gives carry 0x100, so the
									// stored blue is 0x40 | 0xff = 0xff. The top bytes add modulo
									// 256 and are not saturated.
									int carry = (rb & 0x1000100) + (sum - rb & 0x10000);
									canvasBuffer[ptr] = sum - carry | carry - (carry >>> 8);
								} else {
									// colorMode values other than 0..3 throw only when a pixel is
									// reached, so a span clipped to nothing throws nothing.
									if(colorMode != 2) {
										throw new IllegalArgumentException();
									}
									// Example: red 200 with TriangleRasterizer.alpha 128 becomes
									// 100 before addColor is added. The texel's top byte is masked
									// out, so the stored top byte comes from
									// TriangleRasterizer.addColor while red stays within its byte.
									int texel = pixels[texIdx];
									// TriangleRasterizer.addColor is added without saturation. Channels stay separate
									// only while each scaled channel plus TriangleRasterizer.addColor's channel stays
									// at or below 255.
									canvasBuffer[ptr] = (((texel & 0xff00ff) * TriangleRasterizer.alpha & ~0xff00ff | (texel & 0xff00) * TriangleRasterizer.alpha & 0xff0000)
											>>> 8) + TriangleRasterizer.addColor;
								}
							} else if(blendMode == 1) {
								// Plain alpha blend by the texel's top byte, as in blendRows.
								if(colorMode == 1) {
									int texel = pixels[texIdx];
									int alpha = texel >>> 24;
									int invAlpha = 256 - alpha;
									int dstPixel = canvasBuffer[ptr];
									canvasBuffer[ptr] = ((texel & 0xff00ff) * alpha + (dstPixel & 0xff00ff) * invAlpha & ~0xff00ff)
											+ ((texel & 0xff00) * alpha + (dstPixel & 0xff00) * invAlpha & 0xff0000) >> 8;
								} else if(colorMode == 0) {
									// Example: top byte 200 and TriangleRasterizer.alpha 128 give
									// opacity 100 and invAlpha 156.
									int texel = pixels[texIdx];
									// Opacity is the texel's top byte times TriangleRasterizer.alpha, over 256.
									int alpha = (texel >>> 24) * TriangleRasterizer.alpha >> 8;
									int invAlpha = 256 - alpha;
									// White RGB in TriangleRasterizer.tint skips the channel multiply, so texel
									// colors are blended unscaled.
									if((TriangleRasterizer.tint & 0xffffff) == 16777215) {
										int dstPixel = canvasBuffer[ptr];
										canvasBuffer[ptr] = ((texel & 0xff00ff) * alpha + (dstPixel & 0xff00ff) * invAlpha & ~0xff00ff)
												+ ((texel & 0xff00) * alpha + (dstPixel & 0xff00) * invAlpha & 0xff0000) >> 8;
									} else if(alpha != 255) {
										// Below opacity 255 the shaded color is blended with the
										// canvas; at 255 it is stored outright without reading the
										// canvas.
										int tinted = ((texel & 0xff0000) * TriangleRasterizer.shadeR & ~0xffffff
												| (texel & 0xff00) * TriangleRasterizer.shadeG & 0xff0000 | (texel & 0xff) * TriangleRasterizer.shadeB & 0xff00) >>> 8;
										int dstPixel = canvasBuffer[ptr];
										canvasBuffer[ptr] = ((tinted & 0xff00ff) * alpha + (dstPixel & 0xff00ff) * invAlpha & ~0xff00ff)
												+ ((tinted & 0xff00) * alpha + (dstPixel & 0xff00) * invAlpha & 0xff0000) >> 8;
									} else {
										canvasBuffer[ptr] = ((texel & 0xff0000) * TriangleRasterizer.shadeR & ~0xffffff
												| (texel & 0xff00) * TriangleRasterizer.shadeG & 0xff0000 | (texel & 0xff) * TriangleRasterizer.shadeB & 0xff00) >>> 8;
									}
								} else if(colorMode == 3) {
									// The tint is added with saturation first. The sum is then
									// blended using the texel's top byte times
									// TriangleRasterizer.alpha, not the sum's own top byte.
									int texel = pixels[texIdx];
									int color = TriangleRasterizer.tint;
									int sum = texel + color;
									int rb = (texel & 0xff00ff) + (color & 0xff00ff);
									int carry = (rb & 0x1000100) + (sum - rb & 0x10000);
									int result = sum - carry | carry - (carry >>> 8);
									int alpha = (texel >>> 24) * TriangleRasterizer.alpha >> 8;
									int invAlpha = 256 - alpha;
									// At opacity 255 the saturated sum is stored unblended.
									if(alpha != 255) {
										int dstPixel = canvasBuffer[ptr];
										result = ((result & 0xff00ff) * alpha + (dstPixel & 0xff00ff) * invAlpha & ~0xff00ff)
												+ ((result & 0xff00) * alpha + (dstPixel & 0xff00) * invAlpha & 0xff0000) >> 8;
									}
									canvasBuffer[ptr] = result;
								} else {
									if(colorMode != 2) {
										throw new IllegalArgumentException();
									}
									// Opacity here is the texel's own top byte.
									// TriangleRasterizer.alpha scales the color instead, before
									// addColor is added.
									int texel = pixels[texIdx];
									int alpha = texel >>> 24;
									int invAlpha = 256 - alpha;
									int tinted = (((texel & 0xff00ff) * TriangleRasterizer.alpha & ~0xff00ff | (texel & 0xff00) * TriangleRasterizer.alpha & 0xff0000)
											>>> 8) + TriangleRasterizer.addColor;
									int dstPixel = canvasBuffer[ptr];
									canvasBuffer[ptr] = ((tinted & 0xff00ff) * alpha + (dstPixel & 0xff00ff) * invAlpha & ~0xff00ff)
											+ ((tinted & 0xff00) * alpha + (dstPixel & 0xff00) * invAlpha & 0xff0000) >> 8;
								}
							} else {
								// blendMode values other than 0..2 throw on the first pixel
								// reached.
								if(blendMode != 2) {
									throw new IllegalArgumentException();
								}
								if(colorMode == 1) {
									int texel = pixels[texIdx];
									int dstPixel = canvasBuffer[ptr];
									// Example: canvas green 0xF0 plus texel green 0x20 saturates
									// to 0xFF. The top bytes add modulo 256.
									int sum = texel + dstPixel;
									int rb = (texel & 0xff00ff) + (dstPixel & 0xff00ff);
									int carry = (rb & 0x1000100) + (sum - rb & 0x10000);
									canvasBuffer[ptr] = sum - carry | carry - (carry >>> 8);
								} else if(colorMode == 0) {
									int texel = pixels[texIdx];
									// The shaded texel is added to the canvas with the same
									// saturating add.
									int tinted = ((texel & 0xff0000) * TriangleRasterizer.shadeR & ~0xffffff | (texel & 0xff00) * TriangleRasterizer.shadeG & 0xff0000
											| (texel & 0xff) * TriangleRasterizer.shadeB & 0xff00) >>> 8;
									int dstPixel = canvasBuffer[ptr];
									int sum = tinted + dstPixel;
									int rb = (tinted & 0xff00ff) + (dstPixel & 0xff00ff);
									int carry = (rb & 0x1000100) + (sum - rb & 0x10000);
									canvasBuffer[ptr] = sum - carry | carry - (carry >>> 8);
								} else if(colorMode == 3) {
									int texel = pixels[texIdx];
									int color = TriangleRasterizer.tint;
									// Two saturating adds run in turn: tint onto the texel, then
									// that result onto the canvas. Example: a channel at 0xC0 with
									// tint 0x30 becomes 0xF0, and adding canvas 0x40 clamps it to
									// 0xFF.
									int sum = texel + color;
									int rb = (texel & 0xff00ff) + (color & 0xff00ff);
									int carry = (rb & 0x1000100) + (sum - rb & 0x10000);
									int tinted = sum - carry | carry - (carry >>> 8);
									int dstPixel = canvasBuffer[ptr];
									int total = tinted + dstPixel;
									int rb2 = (tinted & 0xff00ff) + (dstPixel & 0xff00ff);
									int carry2 = (rb2 & 0x1000100) + (total - rb2 & 0x10000);
									canvasBuffer[ptr] = total - carry2 | carry2 - (carry2 >>> 8);
								} else if(colorMode == 2) {
									int texel = pixels[texIdx];
									// The mixed color is the texel times TriangleRasterizer.alpha
									// over 256, plus addColor. It is added to the canvas with
									// saturation.
									int tinted = (((texel & 0xff00ff) * TriangleRasterizer.alpha & ~0xff00ff | (texel & 0xff00) * TriangleRasterizer.alpha & 0xff0000)
											>>> 8) + TriangleRasterizer.addColor;
									int dstPixel = canvasBuffer[ptr];
									int sum = tinted + dstPixel;
									int rb = (tinted & 0xff00ff) + (dstPixel & 0xff00ff);
									int carry = (rb & 0x1000100) + (sum - rb & 0x10000);
									canvasBuffer[ptr] = sum - carry | carry - (carry >>> 8);
								}
							}
						}
					}
					// This loop advances only dstPos, so texU and texV stay fixed across rows.
					TriangleRasterizer.dstPos += TriangleRasterizer.dstStride;
				}
				return;
			}
			// Same cuts as the falling-v case of blendRows. u is tested once, and v is stepped
			// back under height << 12 and limited before it drops below zero.
			if(TriangleRasterizer.colDv < 0) {
				for(int row = TriangleRasterizer.rowStart; row < 0; row++) {
					int dst = TriangleRasterizer.dstPos;
					int u = TriangleRasterizer.texU;
					int v = TriangleRasterizer.texV + TriangleRasterizer.vBias;
					int len = TriangleRasterizer.colStart;
					if(u >= 0 && u - (width << 12) < 0) {
						int over;
						if((over = v - (height << 12)) >= 0) {
							// Example: colDv = -1024 and over = 100 give -1124 / -1024 = 1,
							// leaving v 924 under the edge.
							int steps = (TriangleRasterizer.colDv - over) / TriangleRasterizer.colDv;
							len += steps;
							v += TriangleRasterizer.colDv * steps;
							dst += steps;
						}
						int limit;
						// A limit of zero or more leaves len non-negative, so no pixel of the row
						// is touched.
						if((limit = (v - TriangleRasterizer.colDv) / TriangleRasterizer.colDv) > len) {
							len = limit;
						}
						for(; len < 0; len++) {
							int texIdx = (v >> 12) * width + (u >> 12);
							int ptr = dst++;
							if(blendMode == 0) {
								if(colorMode == 1) {
									canvasBuffer[ptr] = pixels[texIdx];
								} else if(colorMode == 0) {
									int texel = pixels[texIdx++];
									canvasBuffer[ptr] = ((texel & 0xff0000) * TriangleRasterizer.shadeR & ~0xffffff | (texel & 0xff00) * TriangleRasterizer.shadeG & 0xff0000
											| (texel & 0xff) * TriangleRasterizer.shadeB & 0xff00) >>> 8;
								} else if(colorMode == 3) {
									int texel = pixels[texIdx++];
									int color = TriangleRasterizer.tint;
									int sum = texel + color;
									int rb = (texel & 0xff00ff) + (color & 0xff00ff);
									int carry = (rb & 0x1000100) + (sum - rb & 0x10000);
									canvasBuffer[ptr] = sum - carry | carry - (carry >>> 8);
								} else {
									if(colorMode != 2) {
										throw new IllegalArgumentException();
									}
									int texel = pixels[texIdx];
									canvasBuffer[ptr] = (((texel & 0xff00ff) * TriangleRasterizer.alpha & ~0xff00ff | (texel & 0xff00) * TriangleRasterizer.alpha & 0xff0000)
											>>> 8) + TriangleRasterizer.addColor;
								}
							} else if(blendMode == 1) {
								if(colorMode == 1) {
									int texel = pixels[texIdx];
									int alpha = texel >>> 24;
									int invAlpha = 256 - alpha;
									int dstPixel = canvasBuffer[ptr];
									canvasBuffer[ptr] = ((texel & 0xff00ff) * alpha + (dstPixel & 0xff00ff) * invAlpha & ~0xff00ff)
											+ ((texel & 0xff00) * alpha + (dstPixel & 0xff00) * invAlpha & 0xff0000) >> 8;
								} else if(colorMode == 0) {
									int texel = pixels[texIdx];
									int alpha = (texel >>> 24) * TriangleRasterizer.alpha >> 8;
									int invAlpha = 256 - alpha;
									if((TriangleRasterizer.tint & 0xffffff) == 16777215) {
										int dstPixel = canvasBuffer[ptr];
										canvasBuffer[ptr] = ((texel & 0xff00ff) * alpha + (dstPixel & 0xff00ff) * invAlpha & ~0xff00ff)
												+ ((texel & 0xff00) * alpha + (dstPixel & 0xff00) * invAlpha & 0xff0000) >> 8;
									} else if(alpha != 255) {
										int tinted = ((texel & 0xff0000) * TriangleRasterizer.shadeR & ~0xffffff
												| (texel & 0xff00) * TriangleRasterizer.shadeG & 0xff0000 | (texel & 0xff) * TriangleRasterizer.shadeB & 0xff00) >>> 8;
										int dstPixel = canvasBuffer[ptr];
										canvasBuffer[ptr] = ((tinted & 0xff00ff) * alpha + (dstPixel & 0xff00ff) * invAlpha & ~0xff00ff)
												+ ((tinted & 0xff00) * alpha + (dstPixel & 0xff00) * invAlpha & 0xff0000) >> 8;
									} else {
										canvasBuffer[ptr] = ((texel & 0xff0000) * TriangleRasterizer.shadeR & ~0xffffff
												| (texel & 0xff00) * TriangleRasterizer.shadeG & 0xff0000 | (texel & 0xff) * TriangleRasterizer.shadeB & 0xff00) >>> 8;
									}
								} else if(colorMode == 3) {
									int texel = pixels[texIdx];
									int color = TriangleRasterizer.tint;
									int sum = texel + color;
									int rb = (texel & 0xff00ff) + (color & 0xff00ff);
									int carry = (rb & 0x1000100) + (sum - rb & 0x10000);
									int result = sum - carry | carry - (carry >>> 8);
									int alpha = (texel >>> 24) * TriangleRasterizer.alpha >> 8;
									int invAlpha = 256 - alpha;
									if(alpha != 255) {
										int dstPixel = canvasBuffer[ptr];
										result = ((result & 0xff00ff) * alpha + (dstPixel & 0xff00ff) * invAlpha & ~0xff00ff)
												+ ((result & 0xff00) * alpha + (dstPixel & 0xff00) * invAlpha & 0xff0000) >> 8;
									}
									canvasBuffer[ptr] = result;
								} else {
									if(colorMode != 2) {
										throw new IllegalArgumentException();
									}
									int texel = pixels[texIdx];
									int alpha = texel >>> 24;
									int invAlpha = 256 - alpha;
									int tinted = (((texel & 0xff00ff) * TriangleRasterizer.alpha & ~0xff00ff | (texel & 0xff00) * TriangleRasterizer.alpha & 0xff0000)
											>>> 8) + TriangleRasterizer.addColor;
									int dstPixel = canvasBuffer[ptr];
									canvasBuffer[ptr] = ((tinted & 0xff00ff) * alpha + (dstPixel & 0xff00ff) * invAlpha & ~0xff00ff)
											+ ((tinted & 0xff00) * alpha + (dstPixel & 0xff00) * invAlpha & 0xff0000) >> 8;
								}
							} else {
								if(blendMode != 2) {
									throw new IllegalArgumentException();
								}
								if(colorMode == 1) {
									int texel = pixels[texIdx];
									int dstPixel = canvasBuffer[ptr];
									int sum = texel + dstPixel;
									int rb = (texel & 0xff00ff) + (dstPixel & 0xff00ff);
									int carry = (rb & 0x1000100) + (sum - rb & 0x10000);
									canvasBuffer[ptr] = sum - carry | carry - (carry >>> 8);
								} else if(colorMode == 0) {
									int texel = pixels[texIdx];
									int tinted = ((texel & 0xff0000) * TriangleRasterizer.shadeR & ~0xffffff | (texel & 0xff00) * TriangleRasterizer.shadeG & 0xff0000
											| (texel & 0xff) * TriangleRasterizer.shadeB & 0xff00) >>> 8;
									int dstPixel = canvasBuffer[ptr];
									int sum = tinted + dstPixel;
									int rb = (tinted & 0xff00ff) + (dstPixel & 0xff00ff);
									int carry = (rb & 0x1000100) + (sum - rb & 0x10000);
									canvasBuffer[ptr] = sum - carry | carry - (carry >>> 8);
								} else if(colorMode == 3) {
									int texel = pixels[texIdx];
									int color = TriangleRasterizer.tint;
									int sum = texel + color;
									int rb = (texel & 0xff00ff) + (color & 0xff00ff);
									int carry = (rb & 0x1000100) + (sum - rb & 0x10000);
									int tinted = sum - carry | carry - (carry >>> 8);
									int dstPixel = canvasBuffer[ptr];
									int total = tinted + dstPixel;
									int rb2 = (tinted & 0xff00ff) + (dstPixel & 0xff00ff);
									int carry2 = (rb2 & 0x1000100) + (total - rb2 & 0x10000);
									canvasBuffer[ptr] = total - carry2 | carry2 - (carry2 >>> 8);
								} else if(colorMode == 2) {
									int texel = pixels[texIdx];
									int tinted = (((texel & 0xff00ff) * TriangleRasterizer.alpha & ~0xff00ff | (texel & 0xff00) * TriangleRasterizer.alpha & 0xff0000)
											>>> 8) + TriangleRasterizer.addColor;
									int dstPixel = canvasBuffer[ptr];
									int sum = tinted + dstPixel;
									int rb = (tinted & 0xff00ff) + (dstPixel & 0xff00ff);
									int carry = (rb & 0x1000100) + (sum - rb & 0x10000);
									canvasBuffer[ptr] = sum - carry | carry - (carry >>> 8);
								}
							}
							// v steps per pixel while u stays at the tested value.
							v += TriangleRasterizer.colDv;
						}
					}
					// texU and dstPos advance per row; texV keeps its value.
					TriangleRasterizer.texU += TriangleRasterizer.rowDu;
					TriangleRasterizer.dstPos += TriangleRasterizer.dstStride;
				}
				return;
			}
			// Rising v with fixed u. u is tested once, then v is skipped up from below zero and
			// limited before height << 12.
			for(int row = TriangleRasterizer.rowStart; row < 0; row++) {
				int dst = TriangleRasterizer.dstPos;
				int u = TriangleRasterizer.texU;
				int v = TriangleRasterizer.texV + TriangleRasterizer.vBias;
				int len = TriangleRasterizer.colStart;
				if(u >= 0 && u - (width << 12) < 0) {
					if(v < 0) {
						// Example: v = -1000 and colDv = 512 give 1511 / 512 = 2, so v starts at
						// 24.
						int steps = (TriangleRasterizer.colDv - 1 - v) / TriangleRasterizer.colDv;
						len += steps;
						v += TriangleRasterizer.colDv * steps;
						dst += steps;
					}
					int limit;
					// limit is minus the count of pixels whose v stays under height << 12, as in
					// the rising case of blendRows.
					if((limit = (1 + v - (height << 12) - TriangleRasterizer.colDv) / TriangleRasterizer.colDv) > len) {
						len = limit;
					}
					for(; len < 0; len++) {
						int texIdx = (v >> 12) * width + (u >> 12);
						int ptr = dst++;
						if(blendMode == 0) {
							if(colorMode == 1) {
								canvasBuffer[ptr] = pixels[texIdx];
							} else if(colorMode == 0) {
								int texel = pixels[texIdx++];
								canvasBuffer[ptr] = ((texel & 0xff0000) * TriangleRasterizer.shadeR & ~0xffffff | (texel & 0xff00) * TriangleRasterizer.shadeG & 0xff0000
										| (texel & 0xff) * TriangleRasterizer.shadeB & 0xff00) >>> 8;
							} else if(colorMode == 3) {
								int texel = pixels[texIdx++];
								int color = TriangleRasterizer.tint;
								int sum = texel + color;
								int rb = (texel & 0xff00ff) + (color & 0xff00ff);
								int carry = (rb & 0x1000100) + (sum - rb & 0x10000);
								canvasBuffer[ptr] = sum - carry | carry - (carry >>> 8);
							} else {
								if(colorMode != 2) {
									throw new IllegalArgumentException();
								}
								int texel = pixels[texIdx];
								canvasBuffer[ptr] = (((texel & 0xff00ff) * TriangleRasterizer.alpha & ~0xff00ff | (texel & 0xff00) * TriangleRasterizer.alpha & 0xff0000)
										>>> 8) + TriangleRasterizer.addColor;
							}
						} else if(blendMode == 1) {
							if(colorMode == 1) {
								int texel = pixels[texIdx];
								int alpha = texel >>> 24;
								int invAlpha = 256 - alpha;
								int dstPixel = canvasBuffer[ptr];
								canvasBuffer[ptr] = ((texel & 0xff00ff) * alpha + (dstPixel & 0xff00ff) * invAlpha & ~0xff00ff)
										+ ((texel & 0xff00) * alpha + (dstPixel & 0xff00) * invAlpha & 0xff0000) >> 8;
							} else if(colorMode == 0) {
								int texel = pixels[texIdx];
								int alpha = (texel >>> 24) * TriangleRasterizer.alpha >> 8;
								int invAlpha = 256 - alpha;
								if((TriangleRasterizer.tint & 0xffffff) == 16777215) {
									int dstPixel = canvasBuffer[ptr];
									canvasBuffer[ptr] = ((texel & 0xff00ff) * alpha + (dstPixel & 0xff00ff) * invAlpha & ~0xff00ff)
											+ ((texel & 0xff00) * alpha + (dstPixel & 0xff00) * invAlpha & 0xff0000) >> 8;
								} else if(alpha != 255) {
									int tinted = ((texel & 0xff0000) * TriangleRasterizer.shadeR & ~0xffffff | (texel & 0xff00) * TriangleRasterizer.shadeG & 0xff0000
											| (texel & 0xff) * TriangleRasterizer.shadeB & 0xff00) >>> 8;
									int dstPixel = canvasBuffer[ptr];
									canvasBuffer[ptr] = ((tinted & 0xff00ff) * alpha + (dstPixel & 0xff00ff) * invAlpha & ~0xff00ff)
											+ ((tinted & 0xff00) * alpha + (dstPixel & 0xff00) * invAlpha & 0xff0000) >> 8;
								} else {
									canvasBuffer[ptr] = ((texel & 0xff0000) * TriangleRasterizer.shadeR & ~0xffffff | (texel & 0xff00) * TriangleRasterizer.shadeG & 0xff0000
											| (texel & 0xff) * TriangleRasterizer.shadeB & 0xff00) >>> 8;
								}
							} else if(colorMode == 3) {
								int texel = pixels[texIdx];
								int color = TriangleRasterizer.tint;
								int sum = texel + color;
								int rb = (texel & 0xff00ff) + (color & 0xff00ff);
								int carry = (rb & 0x1000100) + (sum - rb & 0x10000);
								int result = sum - carry | carry - (carry >>> 8);
								int alpha = (texel >>> 24) * TriangleRasterizer.alpha >> 8;
								int invAlpha = 256 - alpha;
								if(alpha != 255) {
									int dstPixel = canvasBuffer[ptr];
									result = ((result & 0xff00ff) * alpha + (dstPixel & 0xff00ff) * invAlpha & ~0xff00ff)
											+ ((result & 0xff00) * alpha + (dstPixel & 0xff00) * invAlpha & 0xff0000) >> 8;
								}
								canvasBuffer[ptr] = result;
							} else {
								if(colorMode != 2) {
									throw new IllegalArgumentException();
								}
								int texel = pixels[texIdx];
								int alpha = texel >>> 24;
								int invAlpha = 256 - alpha;
								int tinted = (((texel & 0xff00ff) * TriangleRasterizer.alpha & ~0xff00ff | (texel & 0xff00) * TriangleRasterizer.alpha & 0xff0000)
										>>> 8) + TriangleRasterizer.addColor;
								int dstPixel = canvasBuffer[ptr];
								canvasBuffer[ptr] = ((tinted & 0xff00ff) * alpha + (dstPixel & 0xff00ff) * invAlpha & ~0xff00ff)
										+ ((tinted & 0xff00) * alpha + (dstPixel & 0xff00) * invAlpha & 0xff0000) >> 8;
							}
						} else {
							if(blendMode != 2) {
								throw new IllegalArgumentException();
							}
							if(colorMode == 1) {
								int texel = pixels[texIdx];
								int dstPixel = canvasBuffer[ptr];
								int sum = texel + dstPixel;
								int rb = (texel & 0xff00ff) + (dstPixel & 0xff00ff);
								int carry = (rb & 0x1000100) + (sum - rb & 0x10000);
								canvasBuffer[ptr] = sum - carry | carry - (carry >>> 8);
							} else if(colorMode == 0) {
								int texel = pixels[texIdx];
								int tinted = ((texel & 0xff0000) * TriangleRasterizer.shadeR & ~0xffffff | (texel & 0xff00) * TriangleRasterizer.shadeG & 0xff0000
										| (texel & 0xff) * TriangleRasterizer.shadeB & 0xff00) >>> 8;
								int dstPixel = canvasBuffer[ptr];
								int sum = tinted + dstPixel;
								int rb = (tinted & 0xff00ff) + (dstPixel & 0xff00ff);
								int carry = (rb & 0x1000100) + (sum - rb & 0x10000);
								canvasBuffer[ptr] = sum - carry | carry - (carry >>> 8);
							} else if(colorMode == 3) {
								int texel = pixels[texIdx];
								int color = TriangleRasterizer.tint;
								int sum = texel + color;
								int rb = (texel & 0xff00ff) + (color & 0xff00ff);
								int carry = (rb & 0x1000100) + (sum - rb & 0x10000);
								int tinted = sum - carry | carry - (carry >>> 8);
								int dstPixel = canvasBuffer[ptr];
								int total = tinted + dstPixel;
								int rb2 = (tinted & 0xff00ff) + (dstPixel & 0xff00ff);
								int carry2 = (rb2 & 0x1000100) + (total - rb2 & 0x10000);
								canvasBuffer[ptr] = total - carry2 | carry2 - (carry2 >>> 8);
							} else if(colorMode == 2) {
								int texel = pixels[texIdx];
								int tinted = (((texel & 0xff00ff) * TriangleRasterizer.alpha & ~0xff00ff | (texel & 0xff00) * TriangleRasterizer.alpha & 0xff0000)
										>>> 8) + TriangleRasterizer.addColor;
								int dstPixel = canvasBuffer[ptr];
								int sum = tinted + dstPixel;
								int rb = (tinted & 0xff00ff) + (dstPixel & 0xff00ff);
								int carry = (rb & 0x1000100) + (sum - rb & 0x10000);
								canvasBuffer[ptr] = sum - carry | carry - (carry >>> 8);
							}
						}
						// Only v moves per pixel here.
						v += TriangleRasterizer.colDv;
					}
				}
				// This rising-v loop also advances texU and dstPos but not texV.
				TriangleRasterizer.texU += TriangleRasterizer.rowDu;
				TriangleRasterizer.dstPos += TriangleRasterizer.dstStride;
			}
			return;
		}
		// Negative colDu: u falls along the span in every loop below.
		if(TriangleRasterizer.colDu < 0) {
			if(TriangleRasterizer.colDv == 0) {
				for(int row = TriangleRasterizer.rowStart; row < 0; row++) {
					int dst = TriangleRasterizer.dstPos;
					int u = TriangleRasterizer.texU + TriangleRasterizer.uBias;
					int v = TriangleRasterizer.texV;
					int len = TriangleRasterizer.colStart;
					// v is fixed and tested once; u is cut at its far edge and then limited at
					// zero.
					if(v >= 0 && v - (height << 12) < 0) {
						int over;
						if((over = u - (width << 12)) >= 0) {
							// Example: colDu = -4096 with u exactly on the edge (over = 0) gives 1
							// step, so the first drawn pixel samples the last texel column.
							int steps = (TriangleRasterizer.colDu - over) / TriangleRasterizer.colDu;
							len += steps;
							u += TriangleRasterizer.colDu * steps;
							dst += steps;
						}
						int limit;
						// Example: u = 4095 and colDu = -4096 give 8191 / -4096 = -1, a single
						// pixel in texel column 0.
						if((limit = (u - TriangleRasterizer.colDu) / TriangleRasterizer.colDu) > len) {
							len = limit;
						}
						for(; len < 0; len++) {
							int texIdx = (v >> 12) * width + (u >> 12);
							int ptr = dst++;
							if(blendMode == 0) {
								if(colorMode == 1) {
									canvasBuffer[ptr] = pixels[texIdx];
								} else if(colorMode == 0) {
									int texel = pixels[texIdx++];
									canvasBuffer[ptr] = ((texel & 0xff0000) * TriangleRasterizer.shadeR & ~0xffffff | (texel & 0xff00) * TriangleRasterizer.shadeG & 0xff0000
											| (texel & 0xff) * TriangleRasterizer.shadeB & 0xff00) >>> 8;
								} else if(colorMode == 3) {
									int texel = pixels[texIdx++];
									int color = TriangleRasterizer.tint;
									int sum = texel + color;
									int rb = (texel & 0xff00ff) + (color & 0xff00ff);
									int carry = (rb & 0x1000100) + (sum - rb & 0x10000);
									canvasBuffer[ptr] = sum - carry | carry - (carry >>> 8);
								} else {
									if(colorMode != 2) {
										throw new IllegalArgumentException();
									}
									int texel = pixels[texIdx];
									canvasBuffer[ptr] = (((texel & 0xff00ff) * TriangleRasterizer.alpha & ~0xff00ff | (texel & 0xff00) * TriangleRasterizer.alpha & 0xff0000)
											>>> 8) + TriangleRasterizer.addColor;
								}
							} else if(blendMode == 1) {
								if(colorMode == 1) {
									int texel = pixels[texIdx];
									int alpha = texel >>> 24;
									int invAlpha = 256 - alpha;
									int dstPixel = canvasBuffer[ptr];
									canvasBuffer[ptr] = ((texel & 0xff00ff) * alpha + (dstPixel & 0xff00ff) * invAlpha & ~0xff00ff)
											+ ((texel & 0xff00) * alpha + (dstPixel & 0xff00) * invAlpha & 0xff0000) >> 8;
								} else if(colorMode == 0) {
									int texel = pixels[texIdx];
									int alpha = (texel >>> 24) * TriangleRasterizer.alpha >> 8;
									int invAlpha = 256 - alpha;
									if((TriangleRasterizer.tint & 0xffffff) == 16777215) {
										int dstPixel = canvasBuffer[ptr];
										canvasBuffer[ptr] = ((texel & 0xff00ff) * alpha + (dstPixel & 0xff00ff) * invAlpha & ~0xff00ff)
												+ ((texel & 0xff00) * alpha + (dstPixel & 0xff00) * invAlpha & 0xff0000) >> 8;
									} else if(alpha != 255) {
										int tinted = ((texel & 0xff0000) * TriangleRasterizer.shadeR & ~0xffffff
												| (texel & 0xff00) * TriangleRasterizer.shadeG & 0xff0000 | (texel & 0xff) * TriangleRasterizer.shadeB & 0xff00) >>> 8;
										int dstPixel = canvasBuffer[ptr];
										canvasBuffer[ptr] = ((tinted & 0xff00ff) * alpha + (dstPixel & 0xff00ff) * invAlpha & ~0xff00ff)
												+ ((tinted & 0xff00) * alpha + (dstPixel & 0xff00) * invAlpha & 0xff0000) >> 8;
									} else {
										canvasBuffer[ptr] = ((texel & 0xff0000) * TriangleRasterizer.shadeR & ~0xffffff
												| (texel & 0xff00) * TriangleRasterizer.shadeG & 0xff0000 | (texel & 0xff) * TriangleRasterizer.shadeB & 0xff00) >>> 8;
									}
								} else if(colorMode == 3) {
									int texel = pixels[texIdx];
									int color = TriangleRasterizer.tint;
									int sum = texel + color;
									int rb = (texel & 0xff00ff) + (color & 0xff00ff);
									int carry = (rb & 0x1000100) + (sum - rb & 0x10000);
									int result = sum - carry | carry - (carry >>> 8);
									int alpha = (texel >>> 24) * TriangleRasterizer.alpha >> 8;
									int invAlpha = 256 - alpha;
									if(alpha != 255) {
										int dstPixel = canvasBuffer[ptr];
										result = ((result & 0xff00ff) * alpha + (dstPixel & 0xff00ff) * invAlpha & ~0xff00ff)
												+ ((result & 0xff00) * alpha + (dstPixel & 0xff00) * invAlpha & 0xff0000) >> 8;
									}
									canvasBuffer[ptr] = result;
								} else {
									if(colorMode != 2) {
										throw new IllegalArgumentException();
									}
									int texel = pixels[texIdx];
									int alpha = texel >>> 24;
									int invAlpha = 256 - alpha;
									int tinted = (((texel & 0xff00ff) * TriangleRasterizer.alpha & ~0xff00ff | (texel & 0xff00) * TriangleRasterizer.alpha & 0xff0000)
											>>> 8) + TriangleRasterizer.addColor;
									int dstPixel = canvasBuffer[ptr];
									canvasBuffer[ptr] = ((tinted & 0xff00ff) * alpha + (dstPixel & 0xff00ff) * invAlpha & ~0xff00ff)
											+ ((tinted & 0xff00) * alpha + (dstPixel & 0xff00) * invAlpha & 0xff0000) >> 8;
								}
							} else {
								if(blendMode != 2) {
									throw new IllegalArgumentException();
								}
								if(colorMode == 1) {
									int texel = pixels[texIdx];
									int dstPixel = canvasBuffer[ptr];
									int sum = texel + dstPixel;
									int rb = (texel & 0xff00ff) + (dstPixel & 0xff00ff);
									int carry = (rb & 0x1000100) + (sum - rb & 0x10000);
									canvasBuffer[ptr] = sum - carry | carry - (carry >>> 8);
								} else if(colorMode == 0) {
									int texel = pixels[texIdx];
									int tinted = ((texel & 0xff0000) * TriangleRasterizer.shadeR & ~0xffffff | (texel & 0xff00) * TriangleRasterizer.shadeG & 0xff0000
											| (texel & 0xff) * TriangleRasterizer.shadeB & 0xff00) >>> 8;
									int dstPixel = canvasBuffer[ptr];
									int sum = tinted + dstPixel;
									int rb = (tinted & 0xff00ff) + (dstPixel & 0xff00ff);
									int carry = (rb & 0x1000100) + (sum - rb & 0x10000);
									canvasBuffer[ptr] = sum - carry | carry - (carry >>> 8);
								} else if(colorMode == 3) {
									int texel = pixels[texIdx];
									int color = TriangleRasterizer.tint;
									int sum = texel + color;
									int rb = (texel & 0xff00ff) + (color & 0xff00ff);
									int carry = (rb & 0x1000100) + (sum - rb & 0x10000);
									int tinted = sum - carry | carry - (carry >>> 8);
									int dstPixel = canvasBuffer[ptr];
									int total = tinted + dstPixel;
									int rb2 = (tinted & 0xff00ff) + (dstPixel & 0xff00ff);
									int carry2 = (rb2 & 0x1000100) + (total - rb2 & 0x10000);
									canvasBuffer[ptr] = total - carry2 | carry2 - (carry2 >>> 8);
								} else if(colorMode == 2) {
									int texel = pixels[texIdx];
									int tinted = (((texel & 0xff00ff) * TriangleRasterizer.alpha & ~0xff00ff | (texel & 0xff00) * TriangleRasterizer.alpha & 0xff0000)
											>>> 8) + TriangleRasterizer.addColor;
									int dstPixel = canvasBuffer[ptr];
									int sum = tinted + dstPixel;
									int rb = (tinted & 0xff00ff) + (dstPixel & 0xff00ff);
									int carry = (rb & 0x1000100) + (sum - rb & 0x10000);
									canvasBuffer[ptr] = sum - carry | carry - (carry >>> 8);
								}
							}
							// Only u moves per pixel, since colDv is zero.
							u += TriangleRasterizer.colDu;
						}
					}
					// texV and dstPos advance per row; texU is not moved in this loop.
					TriangleRasterizer.texV += TriangleRasterizer.rowDv;
					TriangleRasterizer.dstPos += TriangleRasterizer.dstStride;
				}
				return;
			}
			// Both coordinates fall: u is cut first, then v on the start u's cut left.
			if(TriangleRasterizer.colDv < 0) {
				for(int row = TriangleRasterizer.rowStart; row < 0; row++) {
					int dst = TriangleRasterizer.dstPos;
					int u = TriangleRasterizer.texU + TriangleRasterizer.uBias;
					int v = TriangleRasterizer.texV + TriangleRasterizer.vBias;
					int len = TriangleRasterizer.colStart;
					int overU;
					// Same falling-u cut as in blendRows. A u at or past width << 12 is stepped
					// back under it, moving v, len and dst by the same count.
					if((overU = u - (width << 12)) >= 0) {
						int steps = (TriangleRasterizer.colDu - overU) / TriangleRasterizer.colDu;
						len += steps;
						u += TriangleRasterizer.colDu * steps;
						v += TriangleRasterizer.colDv * steps;
						dst += steps;
					}
					int limitU;
					// limitU ends the span before u goes below zero.
					if((limitU = (u - TriangleRasterizer.colDu) / TriangleRasterizer.colDu) > len) {
						len = limitU;
					}
					int overV;
					// Because len and dst move together, this v cut keeps the end set by limitU,
					// and limitV can only bring it closer.
					if((overV = v - (height << 12)) >= 0) {
						int steps = (TriangleRasterizer.colDv - overV) / TriangleRasterizer.colDv;
						len += steps;
						u += TriangleRasterizer.colDu * steps;
						v += TriangleRasterizer.colDv * steps;
						dst += steps;
					}
					int limitV;
					// A limit that reaches zero or above empties the row.
					if((limitV = (v - TriangleRasterizer.colDv) / TriangleRasterizer.colDv) > len) {
						len = limitV;
					}
					for(; len < 0; len++) {
						int texIdx = (v >> 12) * width + (u >> 12);
						int ptr = dst++;
						if(blendMode == 0) {
							if(colorMode == 1) {
								canvasBuffer[ptr] = pixels[texIdx];
							} else if(colorMode == 0) {
								int texel = pixels[texIdx++];
								canvasBuffer[ptr] = ((texel & 0xff0000) * TriangleRasterizer.shadeR & ~0xffffff | (texel & 0xff00) * TriangleRasterizer.shadeG & 0xff0000
										| (texel & 0xff) * TriangleRasterizer.shadeB & 0xff00) >>> 8;
							} else if(colorMode == 3) {
								int texel = pixels[texIdx++];
								int color = TriangleRasterizer.tint;
								int sum = texel + color;
								int rb = (texel & 0xff00ff) + (color & 0xff00ff);
								int carry = (rb & 0x1000100) + (sum - rb & 0x10000);
								canvasBuffer[ptr] = sum - carry | carry - (carry >>> 8);
							} else {
								if(colorMode != 2) {
									throw new IllegalArgumentException();
								}
								int texel = pixels[texIdx];
								canvasBuffer[ptr] = (((texel & 0xff00ff) * TriangleRasterizer.alpha & ~0xff00ff | (texel & 0xff00) * TriangleRasterizer.alpha & 0xff0000)
										>>> 8) + TriangleRasterizer.addColor;
							}
						} else if(blendMode == 1) {
							if(colorMode == 1) {
								int texel = pixels[texIdx];
								int alpha = texel >>> 24;
								int invAlpha = 256 - alpha;
								int dstPixel = canvasBuffer[ptr];
								canvasBuffer[ptr] = ((texel & 0xff00ff) * alpha + (dstPixel & 0xff00ff) * invAlpha & ~0xff00ff)
										+ ((texel & 0xff00) * alpha + (dstPixel & 0xff00) * invAlpha & 0xff0000) >> 8;
							} else if(colorMode == 0) {
								int texel = pixels[texIdx];
								int alpha = (texel >>> 24) * TriangleRasterizer.alpha >> 8;
								int invAlpha = 256 - alpha;
								if((TriangleRasterizer.tint & 0xffffff) == 16777215) {
									int dstPixel = canvasBuffer[ptr];
									canvasBuffer[ptr] = ((texel & 0xff00ff) * alpha + (dstPixel & 0xff00ff) * invAlpha & ~0xff00ff)
											+ ((texel & 0xff00) * alpha + (dstPixel & 0xff00) * invAlpha & 0xff0000) >> 8;
								} else if(alpha != 255) {
									int tinted = ((texel & 0xff0000) * TriangleRasterizer.shadeR & ~0xffffff | (texel & 0xff00) * TriangleRasterizer.shadeG & 0xff0000
											| (texel & 0xff) * TriangleRasterizer.shadeB & 0xff00) >>> 8;
									int dstPixel = canvasBuffer[ptr];
									canvasBuffer[ptr] = ((tinted & 0xff00ff) * alpha + (dstPixel & 0xff00ff) * invAlpha & ~0xff00ff)
											+ ((tinted & 0xff00) * alpha + (dstPixel & 0xff00) * invAlpha & 0xff0000) >> 8;
								} else {
									canvasBuffer[ptr] = ((texel & 0xff0000) * TriangleRasterizer.shadeR & ~0xffffff | (texel & 0xff00) * TriangleRasterizer.shadeG & 0xff0000
											| (texel & 0xff) * TriangleRasterizer.shadeB & 0xff00) >>> 8;
								}
							} else if(colorMode == 3) {
								int texel = pixels[texIdx];
								int color = TriangleRasterizer.tint;
								int sum = texel + color;
								int rb = (texel & 0xff00ff) + (color & 0xff00ff);
								int carry = (rb & 0x1000100) + (sum - rb & 0x10000);
								int result = sum - carry | carry - (carry >>> 8);
								int alpha = (texel >>> 24) * TriangleRasterizer.alpha >> 8;
								int invAlpha = 256 - alpha;
								if(alpha != 255) {
									int dstPixel = canvasBuffer[ptr];
									result = ((result & 0xff00ff) * alpha + (dstPixel & 0xff00ff) * invAlpha & ~0xff00ff)
											+ ((result & 0xff00) * alpha + (dstPixel & 0xff00) * invAlpha & 0xff0000) >> 8;
								}
								canvasBuffer[ptr] = result;
							} else {
								if(colorMode != 2) {
									throw new IllegalArgumentException();
								}
								int texel = pixels[texIdx];
								int alpha = texel >>> 24;
								int invAlpha = 256 - alpha;
								int tinted = (((texel & 0xff00ff) * TriangleRasterizer.alpha & ~0xff00ff | (texel & 0xff00) * TriangleRasterizer.alpha & 0xff0000)
										>>> 8) + TriangleRasterizer.addColor;
								int dstPixel = canvasBuffer[ptr];
								canvasBuffer[ptr] = ((tinted & 0xff00ff) * alpha + (dstPixel & 0xff00ff) * invAlpha & ~0xff00ff)
										+ ((tinted & 0xff00) * alpha + (dstPixel & 0xff00) * invAlpha & 0xff0000) >> 8;
							}
						} else {
							if(blendMode != 2) {
								throw new IllegalArgumentException();
							}
							if(colorMode == 1) {
								int texel = pixels[texIdx];
								int dstPixel = canvasBuffer[ptr];
								int sum = texel + dstPixel;
								int rb = (texel & 0xff00ff) + (dstPixel & 0xff00ff);
								int carry = (rb & 0x1000100) + (sum - rb & 0x10000);
								canvasBuffer[ptr] = sum - carry | carry - (carry >>> 8);
							} else if(colorMode == 0) {
								int texel = pixels[texIdx];
								int tinted = ((texel & 0xff0000) * TriangleRasterizer.shadeR & ~0xffffff | (texel & 0xff00) * TriangleRasterizer.shadeG & 0xff0000
										| (texel & 0xff) * TriangleRasterizer.shadeB & 0xff00) >>> 8;
								int dstPixel = canvasBuffer[ptr];
								int sum = tinted + dstPixel;
								int rb = (tinted & 0xff00ff) + (dstPixel & 0xff00ff);
								int carry = (rb & 0x1000100) + (sum - rb & 0x10000);
								canvasBuffer[ptr] = sum - carry | carry - (carry >>> 8);
							} else if(colorMode == 3) {
								int texel = pixels[texIdx];
								int color = TriangleRasterizer.tint;
								int sum = texel + color;
								int rb = (texel & 0xff00ff) + (color & 0xff00ff);
								int carry = (rb & 0x1000100) + (sum - rb & 0x10000);
								int tinted = sum - carry | carry - (carry >>> 8);
								int dstPixel = canvasBuffer[ptr];
								int total = tinted + dstPixel;
								int rb2 = (tinted & 0xff00ff) + (dstPixel & 0xff00ff);
								int carry2 = (rb2 & 0x1000100) + (total - rb2 & 0x10000);
								canvasBuffer[ptr] = total - carry2 | carry2 - (carry2 >>> 8);
							} else if(colorMode == 2) {
								int texel = pixels[texIdx];
								int tinted = (((texel & 0xff00ff) * TriangleRasterizer.alpha & ~0xff00ff | (texel & 0xff00) * TriangleRasterizer.alpha & 0xff0000)
										>>> 8) + TriangleRasterizer.addColor;
								int dstPixel = canvasBuffer[ptr];
								int sum = tinted + dstPixel;
								int rb = (tinted & 0xff00ff) + (dstPixel & 0xff00ff);
								int carry = (rb & 0x1000100) + (sum - rb & 0x10000);
								canvasBuffer[ptr] = sum - carry | carry - (carry >>> 8);
							}
						}
						u += TriangleRasterizer.colDu;
						v += TriangleRasterizer.colDv;
					}
					// Both texture coordinates and dstPos move per row.
					TriangleRasterizer.texU += TriangleRasterizer.rowDu;
					TriangleRasterizer.texV += TriangleRasterizer.rowDv;
					TriangleRasterizer.dstPos += TriangleRasterizer.dstStride;
				}
				return;
			}
			// u falls and v rises. u is cut at its far edge and limited at zero, then v is skipped
			// up from below zero and limited at height << 12.
			for(int row = TriangleRasterizer.rowStart; row < 0; row++) {
				int dst = TriangleRasterizer.dstPos;
				int u = TriangleRasterizer.texU + TriangleRasterizer.uBias;
				int v = TriangleRasterizer.texV + TriangleRasterizer.vBias;
				int len = TriangleRasterizer.colStart;
				int overU;
				if((overU = u - (width << 12)) >= 0) {
					int steps = (TriangleRasterizer.colDu - overU) / TriangleRasterizer.colDu;
					len += steps;
					u += TriangleRasterizer.colDu * steps;
					v += TriangleRasterizer.colDv * steps;
					dst += steps;
				}
				int limitU;
				if((limitU = (u - TriangleRasterizer.colDu) / TriangleRasterizer.colDu) > len) {
					len = limitU;
				}
				if(v < 0) {
					// Example: v = -700 and colDv = 300 give 999 / 300 = 3, so v starts at 200.
					int steps = (TriangleRasterizer.colDv - 1 - v) / TriangleRasterizer.colDv;
					len += steps;
					u += TriangleRasterizer.colDu * steps;
					v += TriangleRasterizer.colDv * steps;
					dst += steps;
				}
				int limitV;
				// limitV is measured from the start left by both skips.
				if((limitV = (1 + v - (height << 12) - TriangleRasterizer.colDv) / TriangleRasterizer.colDv) > len) {
					len = limitV;
				}
				for(; len < 0; len++) {
					int texIdx = (v >> 12) * width + (u >> 12);
					int ptr = dst++;
					if(blendMode == 0) {
						if(colorMode == 1) {
							canvasBuffer[ptr] = pixels[texIdx];
						} else if(colorMode == 0) {
							int texel = pixels[texIdx++];
							canvasBuffer[ptr] = ((texel & 0xff0000) * TriangleRasterizer.shadeR & ~0xffffff | (texel & 0xff00) * TriangleRasterizer.shadeG & 0xff0000
									| (texel & 0xff) * TriangleRasterizer.shadeB & 0xff00) >>> 8;
						} else if(colorMode == 3) {
							int texel = pixels[texIdx++];
							int color = TriangleRasterizer.tint;
							int sum = texel + color;
							int rb = (texel & 0xff00ff) + (color & 0xff00ff);
							int carry = (rb & 0x1000100) + (sum - rb & 0x10000);
							canvasBuffer[ptr] = sum - carry | carry - (carry >>> 8);
						} else {
							if(colorMode != 2) {
								throw new IllegalArgumentException();
							}
							int texel = pixels[texIdx];
							canvasBuffer[ptr] = (((texel & 0xff00ff) * TriangleRasterizer.alpha & ~0xff00ff | (texel & 0xff00) * TriangleRasterizer.alpha & 0xff0000) >>> 8)
									+ TriangleRasterizer.addColor;
						}
					} else if(blendMode == 1) {
						if(colorMode == 1) {
							int texel = pixels[texIdx];
							int alpha = texel >>> 24;
							int invAlpha = 256 - alpha;
							int dstPixel = canvasBuffer[ptr];
							canvasBuffer[ptr] = ((texel & 0xff00ff) * alpha + (dstPixel & 0xff00ff) * invAlpha & ~0xff00ff)
									+ ((texel & 0xff00) * alpha + (dstPixel & 0xff00) * invAlpha & 0xff0000) >> 8;
						} else if(colorMode == 0) {
							int texel = pixels[texIdx];
							int alpha = (texel >>> 24) * TriangleRasterizer.alpha >> 8;
							int invAlpha = 256 - alpha;
							if((TriangleRasterizer.tint & 0xffffff) == 16777215) {
								int dstPixel = canvasBuffer[ptr];
								canvasBuffer[ptr] = ((texel & 0xff00ff) * alpha + (dstPixel & 0xff00ff) * invAlpha & ~0xff00ff)
										+ ((texel & 0xff00) * alpha + (dstPixel & 0xff00) * invAlpha & 0xff0000) >> 8;
							} else if(alpha != 255) {
								int tinted = ((texel & 0xff0000) * TriangleRasterizer.shadeR & ~0xffffff | (texel & 0xff00) * TriangleRasterizer.shadeG & 0xff0000
										| (texel & 0xff) * TriangleRasterizer.shadeB & 0xff00) >>> 8;
								int dstPixel = canvasBuffer[ptr];
								canvasBuffer[ptr] = ((tinted & 0xff00ff) * alpha + (dstPixel & 0xff00ff) * invAlpha & ~0xff00ff)
										+ ((tinted & 0xff00) * alpha + (dstPixel & 0xff00) * invAlpha & 0xff0000) >> 8;
							} else {
								canvasBuffer[ptr] = ((texel & 0xff0000) * TriangleRasterizer.shadeR & ~0xffffff | (texel & 0xff00) * TriangleRasterizer.shadeG & 0xff0000
										| (texel & 0xff) * TriangleRasterizer.shadeB & 0xff00) >>> 8;
							}
						} else if(colorMode == 3) {
							int texel = pixels[texIdx];
							int color = TriangleRasterizer.tint;
							int sum = texel + color;
							int rb = (texel & 0xff00ff) + (color & 0xff00ff);
							int carry = (rb & 0x1000100) + (sum - rb & 0x10000);
							int result = sum - carry | carry - (carry >>> 8);
							int alpha = (texel >>> 24) * TriangleRasterizer.alpha >> 8;
							int invAlpha = 256 - alpha;
							if(alpha != 255) {
								int dstPixel = canvasBuffer[ptr];
								result = ((result & 0xff00ff) * alpha + (dstPixel & 0xff00ff) * invAlpha & ~0xff00ff)
										+ ((result & 0xff00) * alpha + (dstPixel & 0xff00) * invAlpha & 0xff0000) >> 8;
							}
							canvasBuffer[ptr] = result;
						} else {
							if(colorMode != 2) {
								throw new IllegalArgumentException();
							}
							int texel = pixels[texIdx];
							int alpha = texel >>> 24;
							int invAlpha = 256 - alpha;
							int tinted = (((texel & 0xff00ff) * TriangleRasterizer.alpha & ~0xff00ff | (texel & 0xff00) * TriangleRasterizer.alpha & 0xff0000) >>> 8)
									+ TriangleRasterizer.addColor;
							int dstPixel = canvasBuffer[ptr];
							canvasBuffer[ptr] = ((tinted & 0xff00ff) * alpha + (dstPixel & 0xff00ff) * invAlpha & ~0xff00ff)
									+ ((tinted & 0xff00) * alpha + (dstPixel & 0xff00) * invAlpha & 0xff0000) >> 8;
						}
					} else {
						if(blendMode != 2) {
							throw new IllegalArgumentException();
						}
						if(colorMode == 1) {
							int texel = pixels[texIdx];
							int dstPixel = canvasBuffer[ptr];
							int sum = texel + dstPixel;
							int rb = (texel & 0xff00ff) + (dstPixel & 0xff00ff);
							int carry = (rb & 0x1000100) + (sum - rb & 0x10000);
							canvasBuffer[ptr] = sum - carry | carry - (carry >>> 8);
						} else if(colorMode == 0) {
							int texel = pixels[texIdx];
							int tinted = ((texel & 0xff0000) * TriangleRasterizer.shadeR & ~0xffffff | (texel & 0xff00) * TriangleRasterizer.shadeG & 0xff0000
									| (texel & 0xff) * TriangleRasterizer.shadeB & 0xff00) >>> 8;
							int dstPixel = canvasBuffer[ptr];
							int sum = tinted + dstPixel;
							int rb = (tinted & 0xff00ff) + (dstPixel & 0xff00ff);
							int carry = (rb & 0x1000100) + (sum - rb & 0x10000);
							canvasBuffer[ptr] = sum - carry | carry - (carry >>> 8);
						} else if(colorMode == 3) {
							int texel = pixels[texIdx];
							int color = TriangleRasterizer.tint;
							int sum = texel + color;
							int rb = (texel & 0xff00ff) + (color & 0xff00ff);
							int carry = (rb & 0x1000100) + (sum - rb & 0x10000);
							int tinted = sum - carry | carry - (carry >>> 8);
							int dstPixel = canvasBuffer[ptr];
							int total = tinted + dstPixel;
							int rb2 = (tinted & 0xff00ff) + (dstPixel & 0xff00ff);
							int carry2 = (rb2 & 0x1000100) + (total - rb2 & 0x10000);
							canvasBuffer[ptr] = total - carry2 | carry2 - (carry2 >>> 8);
						} else if(colorMode == 2) {
							int texel = pixels[texIdx];
							int tinted = (((texel & 0xff00ff) * TriangleRasterizer.alpha & ~0xff00ff | (texel & 0xff00) * TriangleRasterizer.alpha & 0xff0000) >>> 8)
									+ TriangleRasterizer.addColor;
							int dstPixel = canvasBuffer[ptr];
							int sum = tinted + dstPixel;
							int rb = (tinted & 0xff00ff) + (dstPixel & 0xff00ff);
							int carry = (rb & 0x1000100) + (sum - rb & 0x10000);
							canvasBuffer[ptr] = sum - carry | carry - (carry >>> 8);
						}
					}
					u += TriangleRasterizer.colDu;
					v += TriangleRasterizer.colDv;
				}
				// All three of texU, texV and dstPos advance per row.
				TriangleRasterizer.texU += TriangleRasterizer.rowDu;
				TriangleRasterizer.texV += TriangleRasterizer.rowDv;
				TriangleRasterizer.dstPos += TriangleRasterizer.dstStride;
			}
			return;
		}
		// Rising u with fixed v. v is tested once, then u is skipped up from below zero and
		// limited at width << 12.
		if(TriangleRasterizer.colDv == 0) {
			for(int row = TriangleRasterizer.rowStart; row < 0; row++) {
				int dst = TriangleRasterizer.dstPos;
				int u = TriangleRasterizer.texU + TriangleRasterizer.uBias;
				int v = TriangleRasterizer.texV;
				int len = TriangleRasterizer.colStart;
				if(v >= 0 && v - (height << 12) < 0) {
					if(u < 0) {
						// Example: u = -1 and colDu = 4096 give 4096 / 4096 = 1, the smallest skip
						// that makes u non-negative.
						int steps = (TriangleRasterizer.colDu - 1 - u) / TriangleRasterizer.colDu;
						len += steps;
						u += TriangleRasterizer.colDu * steps;
						dst += steps;
					}
					int limit;
					// Example: an edge of 16384 with u = 16383 and colDu = 4096 gives -4096 / 4096
					// = -1, exactly one pixel.
					if((limit = (1 + u - (width << 12) - TriangleRasterizer.colDu) / TriangleRasterizer.colDu) > len) {
						len = limit;
					}
					for(; len < 0; len++) {
						int texIdx = (v >> 12) * width + (u >> 12);
						int ptr = dst++;
						if(blendMode == 0) {
							if(colorMode == 1) {
								canvasBuffer[ptr] = pixels[texIdx];
							} else if(colorMode == 0) {
								int texel = pixels[texIdx++];
								canvasBuffer[ptr] = ((texel & 0xff0000) * TriangleRasterizer.shadeR & ~0xffffff | (texel & 0xff00) * TriangleRasterizer.shadeG & 0xff0000
										| (texel & 0xff) * TriangleRasterizer.shadeB & 0xff00) >>> 8;
							} else if(colorMode == 3) {
								int texel = pixels[texIdx++];
								int color = TriangleRasterizer.tint;
								int sum = texel + color;
								int rb = (texel & 0xff00ff) + (color & 0xff00ff);
								int carry = (rb & 0x1000100) + (sum - rb & 0x10000);
								canvasBuffer[ptr] = sum - carry | carry - (carry >>> 8);
							} else {
								if(colorMode != 2) {
									throw new IllegalArgumentException();
								}
								int texel = pixels[texIdx];
								canvasBuffer[ptr] = (((texel & 0xff00ff) * TriangleRasterizer.alpha & ~0xff00ff | (texel & 0xff00) * TriangleRasterizer.alpha & 0xff0000)
										>>> 8) + TriangleRasterizer.addColor;
							}
						} else if(blendMode == 1) {
							if(colorMode == 1) {
								int texel = pixels[texIdx];
								int alpha = texel >>> 24;
								int invAlpha = 256 - alpha;
								int dstPixel = canvasBuffer[ptr];
								canvasBuffer[ptr] = ((texel & 0xff00ff) * alpha + (dstPixel & 0xff00ff) * invAlpha & ~0xff00ff)
										+ ((texel & 0xff00) * alpha + (dstPixel & 0xff00) * invAlpha & 0xff0000) >> 8;
							} else if(colorMode == 0) {
								int texel = pixels[texIdx];
								int alpha = (texel >>> 24) * TriangleRasterizer.alpha >> 8;
								int invAlpha = 256 - alpha;
								if((TriangleRasterizer.tint & 0xffffff) == 16777215) {
									int dstPixel = canvasBuffer[ptr];
									canvasBuffer[ptr] = ((texel & 0xff00ff) * alpha + (dstPixel & 0xff00ff) * invAlpha & ~0xff00ff)
											+ ((texel & 0xff00) * alpha + (dstPixel & 0xff00) * invAlpha & 0xff0000) >> 8;
								} else if(alpha != 255) {
									int tinted = ((texel & 0xff0000) * TriangleRasterizer.shadeR & ~0xffffff | (texel & 0xff00) * TriangleRasterizer.shadeG & 0xff0000
											| (texel & 0xff) * TriangleRasterizer.shadeB & 0xff00) >>> 8;
									int dstPixel = canvasBuffer[ptr];
									canvasBuffer[ptr] = ((tinted & 0xff00ff) * alpha + (dstPixel & 0xff00ff) * invAlpha & ~0xff00ff)
											+ ((tinted & 0xff00) * alpha + (dstPixel & 0xff00) * invAlpha & 0xff0000) >> 8;
								} else {
									canvasBuffer[ptr] = ((texel & 0xff0000) * TriangleRasterizer.shadeR & ~0xffffff | (texel & 0xff00) * TriangleRasterizer.shadeG & 0xff0000
											| (texel & 0xff) * TriangleRasterizer.shadeB & 0xff00) >>> 8;
								}
							} else if(colorMode == 3) {
								int texel = pixels[texIdx];
								int color = TriangleRasterizer.tint;
								int sum = texel + color;
								int rb = (texel & 0xff00ff) + (color & 0xff00ff);
								int carry = (rb & 0x1000100) + (sum - rb & 0x10000);
								int result = sum - carry | carry - (carry >>> 8);
								int alpha = (texel >>> 24) * TriangleRasterizer.alpha >> 8;
								int invAlpha = 256 - alpha;
								if(alpha != 255) {
									int dstPixel = canvasBuffer[ptr];
									result = ((result & 0xff00ff) * alpha + (dstPixel & 0xff00ff) * invAlpha & ~0xff00ff)
											+ ((result & 0xff00) * alpha + (dstPixel & 0xff00) * invAlpha & 0xff0000) >> 8;
								}
								canvasBuffer[ptr] = result;
							} else {
								if(colorMode != 2) {
									throw new IllegalArgumentException();
								}
								int texel = pixels[texIdx];
								int alpha = texel >>> 24;
								int invAlpha = 256 - alpha;
								int tinted = (((texel & 0xff00ff) * TriangleRasterizer.alpha & ~0xff00ff | (texel & 0xff00) * TriangleRasterizer.alpha & 0xff0000)
										>>> 8) + TriangleRasterizer.addColor;
								int dstPixel = canvasBuffer[ptr];
								canvasBuffer[ptr] = ((tinted & 0xff00ff) * alpha + (dstPixel & 0xff00ff) * invAlpha & ~0xff00ff)
										+ ((tinted & 0xff00) * alpha + (dstPixel & 0xff00) * invAlpha & 0xff0000) >> 8;
							}
						} else {
							if(blendMode != 2) {
								throw new IllegalArgumentException();
							}
							if(colorMode == 1) {
								int texel = pixels[texIdx];
								int dstPixel = canvasBuffer[ptr];
								int sum = texel + dstPixel;
								int rb = (texel & 0xff00ff) + (dstPixel & 0xff00ff);
								int carry = (rb & 0x1000100) + (sum - rb & 0x10000);
								canvasBuffer[ptr] = sum - carry | carry - (carry >>> 8);
							} else if(colorMode == 0) {
								int texel = pixels[texIdx];
								int tinted = ((texel & 0xff0000) * TriangleRasterizer.shadeR & ~0xffffff | (texel & 0xff00) * TriangleRasterizer.shadeG & 0xff0000
										| (texel & 0xff) * TriangleRasterizer.shadeB & 0xff00) >>> 8;
								int dstPixel = canvasBuffer[ptr];
								int sum = tinted + dstPixel;
								int rb = (tinted & 0xff00ff) + (dstPixel & 0xff00ff);
								int carry = (rb & 0x1000100) + (sum - rb & 0x10000);
								canvasBuffer[ptr] = sum - carry | carry - (carry >>> 8);
							} else if(colorMode == 3) {
								int texel = pixels[texIdx];
								int color = TriangleRasterizer.tint;
								int sum = texel + color;
								int rb = (texel & 0xff00ff) + (color & 0xff00ff);
								int carry = (rb & 0x1000100) + (sum - rb & 0x10000);
								int tinted = sum - carry | carry - (carry >>> 8);
								int dstPixel = canvasBuffer[ptr];
								int total = tinted + dstPixel;
								int rb2 = (tinted & 0xff00ff) + (dstPixel & 0xff00ff);
								int carry2 = (rb2 & 0x1000100) + (total - rb2 & 0x10000);
								canvasBuffer[ptr] = total - carry2 | carry2 - (carry2 >>> 8);
							} else if(colorMode == 2) {
								int texel = pixels[texIdx];
								int tinted = (((texel & 0xff00ff) * TriangleRasterizer.alpha & ~0xff00ff | (texel & 0xff00) * TriangleRasterizer.alpha & 0xff0000)
										>>> 8) + TriangleRasterizer.addColor;
								int dstPixel = canvasBuffer[ptr];
								int sum = tinted + dstPixel;
								int rb = (tinted & 0xff00ff) + (dstPixel & 0xff00ff);
								int carry = (rb & 0x1000100) + (sum - rb & 0x10000);
								canvasBuffer[ptr] = sum - carry | carry - (carry >>> 8);
							}
						}
						u += TriangleRasterizer.colDu;
					}
				}
				// texU, texV and dstPos all advance here, though v does not change along a span.
				TriangleRasterizer.texU += TriangleRasterizer.rowDu;
				TriangleRasterizer.texV += TriangleRasterizer.rowDv;
				TriangleRasterizer.dstPos += TriangleRasterizer.dstStride;
			}
			return;
		}
		// Rising u and falling v. u gets its lower-edge skip and upper-edge limit first, then v
		// gets its far-edge skip and zero limit.
		if(TriangleRasterizer.colDv < 0) {
			for(int row = TriangleRasterizer.rowStart; row < 0; row++) {
				int dst = TriangleRasterizer.dstPos;
				int u = TriangleRasterizer.texU + TriangleRasterizer.uBias;
				int v = TriangleRasterizer.texV + TriangleRasterizer.vBias;
				int len = TriangleRasterizer.colStart;
				// Skipping a negative u also carries v forward, so the v cut below sees the moved
				// value.
				if(u < 0) {
					int steps = (TriangleRasterizer.colDu - 1 - u) / TriangleRasterizer.colDu;
					len += steps;
					u += TriangleRasterizer.colDu * steps;
					v += TriangleRasterizer.colDv * steps;
					dst += steps;
				}
				int limitU;
				if((limitU = (1 + u - (width << 12) - TriangleRasterizer.colDu) / TriangleRasterizer.colDu) > len) {
					len = limitU;
				}
				int overV;
				// v past its far edge is stepped back under it; len and dst move together, so
				// limitU's end is kept.
				if((overV = v - (height << 12)) >= 0) {
					int steps = (TriangleRasterizer.colDv - overV) / TriangleRasterizer.colDv;
					len += steps;
					u += TriangleRasterizer.colDu * steps;
					v += TriangleRasterizer.colDv * steps;
					dst += steps;
				}
				int limitV;
				if((limitV = (v - TriangleRasterizer.colDv) / TriangleRasterizer.colDv) > len) {
					len = limitV;
				}
				for(; len < 0; len++) {
					int texIdx = (v >> 12) * width + (u >> 12);
					int ptr = dst++;
					if(blendMode == 0) {
						if(colorMode == 1) {
							canvasBuffer[ptr] = pixels[texIdx];
						} else if(colorMode == 0) {
							int texel = pixels[texIdx++];
							canvasBuffer[ptr] = ((texel & 0xff0000) * TriangleRasterizer.shadeR & ~0xffffff | (texel & 0xff00) * TriangleRasterizer.shadeG & 0xff0000
									| (texel & 0xff) * TriangleRasterizer.shadeB & 0xff00) >>> 8;
						} else if(colorMode == 3) {
							int texel = pixels[texIdx++];
							int color = TriangleRasterizer.tint;
							int sum = texel + color;
							int rb = (texel & 0xff00ff) + (color & 0xff00ff);
							int carry = (rb & 0x1000100) + (sum - rb & 0x10000);
							canvasBuffer[ptr] = sum - carry | carry - (carry >>> 8);
						} else {
							if(colorMode != 2) {
								throw new IllegalArgumentException();
							}
							int texel = pixels[texIdx];
							canvasBuffer[ptr] = (((texel & 0xff00ff) * TriangleRasterizer.alpha & ~0xff00ff | (texel & 0xff00) * TriangleRasterizer.alpha & 0xff0000) >>> 8)
									+ TriangleRasterizer.addColor;
						}
					} else if(blendMode == 1) {
						if(colorMode == 1) {
							int texel = pixels[texIdx];
							int alpha = texel >>> 24;
							int invAlpha = 256 - alpha;
							int dstPixel = canvasBuffer[ptr];
							canvasBuffer[ptr] = ((texel & 0xff00ff) * alpha + (dstPixel & 0xff00ff) * invAlpha & ~0xff00ff)
									+ ((texel & 0xff00) * alpha + (dstPixel & 0xff00) * invAlpha & 0xff0000) >> 8;
						} else if(colorMode == 0) {
							int texel = pixels[texIdx];
							int alpha = (texel >>> 24) * TriangleRasterizer.alpha >> 8;
							int invAlpha = 256 - alpha;
							if((TriangleRasterizer.tint & 0xffffff) == 16777215) {
								int dstPixel = canvasBuffer[ptr];
								canvasBuffer[ptr] = ((texel & 0xff00ff) * alpha + (dstPixel & 0xff00ff) * invAlpha & ~0xff00ff)
										+ ((texel & 0xff00) * alpha + (dstPixel & 0xff00) * invAlpha & 0xff0000) >> 8;
							} else if(alpha != 255) {
								int tinted = ((texel & 0xff0000) * TriangleRasterizer.shadeR & ~0xffffff | (texel & 0xff00) * TriangleRasterizer.shadeG & 0xff0000
										| (texel & 0xff) * TriangleRasterizer.shadeB & 0xff00) >>> 8;
								int dstPixel = canvasBuffer[ptr];
								canvasBuffer[ptr] = ((tinted & 0xff00ff) * alpha + (dstPixel & 0xff00ff) * invAlpha & ~0xff00ff)
										+ ((tinted & 0xff00) * alpha + (dstPixel & 0xff00) * invAlpha & 0xff0000) >> 8;
							} else {
								canvasBuffer[ptr] = ((texel & 0xff0000) * TriangleRasterizer.shadeR & ~0xffffff | (texel & 0xff00) * TriangleRasterizer.shadeG & 0xff0000
										| (texel & 0xff) * TriangleRasterizer.shadeB & 0xff00) >>> 8;
							}
						} else if(colorMode == 3) {
							int texel = pixels[texIdx];
							int color = TriangleRasterizer.tint;
							int sum = texel + color;
							int rb = (texel & 0xff00ff) + (color & 0xff00ff);
							int carry = (rb & 0x1000100) + (sum - rb & 0x10000);
							int result = sum - carry | carry - (carry >>> 8);
							int alpha = (texel >>> 24) * TriangleRasterizer.alpha >> 8;
							int invAlpha = 256 - alpha;
							if(alpha != 255) {
								int dstPixel = canvasBuffer[ptr];
								result = ((result & 0xff00ff) * alpha + (dstPixel & 0xff00ff) * invAlpha & ~0xff00ff)
										+ ((result & 0xff00) * alpha + (dstPixel & 0xff00) * invAlpha & 0xff0000) >> 8;
							}
							canvasBuffer[ptr] = result;
						} else {
							if(colorMode != 2) {
								throw new IllegalArgumentException();
							}
							int texel = pixels[texIdx];
							int alpha = texel >>> 24;
							int invAlpha = 256 - alpha;
							int tinted = (((texel & 0xff00ff) * TriangleRasterizer.alpha & ~0xff00ff | (texel & 0xff00) * TriangleRasterizer.alpha & 0xff0000) >>> 8)
									+ TriangleRasterizer.addColor;
							int dstPixel = canvasBuffer[ptr];
							canvasBuffer[ptr] = ((tinted & 0xff00ff) * alpha + (dstPixel & 0xff00ff) * invAlpha & ~0xff00ff)
									+ ((tinted & 0xff00) * alpha + (dstPixel & 0xff00) * invAlpha & 0xff0000) >> 8;
						}
					} else {
						if(blendMode != 2) {
							throw new IllegalArgumentException();
						}
						if(colorMode == 1) {
							int texel = pixels[texIdx];
							int dstPixel = canvasBuffer[ptr];
							int sum = texel + dstPixel;
							int rb = (texel & 0xff00ff) + (dstPixel & 0xff00ff);
							int carry = (rb & 0x1000100) + (sum - rb & 0x10000);
							canvasBuffer[ptr] = sum - carry | carry - (carry >>> 8);
						} else if(colorMode == 0) {
							int texel = pixels[texIdx];
							int tinted = ((texel & 0xff0000) * TriangleRasterizer.shadeR & ~0xffffff | (texel & 0xff00) * TriangleRasterizer.shadeG & 0xff0000
									| (texel & 0xff) * TriangleRasterizer.shadeB & 0xff00) >>> 8;
							int dstPixel = canvasBuffer[ptr];
							int sum = tinted + dstPixel;
							int rb = (tinted & 0xff00ff) + (dstPixel & 0xff00ff);
							int carry = (rb & 0x1000100) + (sum - rb & 0x10000);
							canvasBuffer[ptr] = sum - carry | carry - (carry >>> 8);
						} else if(colorMode == 3) {
							int texel = pixels[texIdx];
							int color = TriangleRasterizer.tint;
							int sum = texel + color;
							int rb = (texel & 0xff00ff) + (color & 0xff00ff);
							int carry = (rb & 0x1000100) + (sum - rb & 0x10000);
							int tinted = sum - carry | carry - (carry >>> 8);
							int dstPixel = canvasBuffer[ptr];
							int total = tinted + dstPixel;
							int rb2 = (tinted & 0xff00ff) + (dstPixel & 0xff00ff);
							int carry2 = (rb2 & 0x1000100) + (total - rb2 & 0x10000);
							canvasBuffer[ptr] = total - carry2 | carry2 - (carry2 >>> 8);
						} else if(colorMode == 2) {
							int texel = pixels[texIdx];
							int tinted = (((texel & 0xff00ff) * TriangleRasterizer.alpha & ~0xff00ff | (texel & 0xff00) * TriangleRasterizer.alpha & 0xff0000) >>> 8)
									+ TriangleRasterizer.addColor;
							int dstPixel = canvasBuffer[ptr];
							int sum = tinted + dstPixel;
							int rb = (tinted & 0xff00ff) + (dstPixel & 0xff00ff);
							int carry = (rb & 0x1000100) + (sum - rb & 0x10000);
							canvasBuffer[ptr] = sum - carry | carry - (carry >>> 8);
						}
					}
					u += TriangleRasterizer.colDu;
					v += TriangleRasterizer.colDv;
				}
				// Every coordinate and dstPos advance per row.
				TriangleRasterizer.texU += TriangleRasterizer.rowDu;
				TriangleRasterizer.texV += TriangleRasterizer.rowDv;
				TriangleRasterizer.dstPos += TriangleRasterizer.dstStride;
			}
			return;
		}
		// Both rise, so each axis is skipped up from below zero and limited at its far edge, u
		// first.
		for(int row = TriangleRasterizer.rowStart; row < 0; row++) {
			int dst = TriangleRasterizer.dstPos;
			int u = TriangleRasterizer.texU + TriangleRasterizer.uBias;
			int v = TriangleRasterizer.texV + TriangleRasterizer.vBias;
			int len = TriangleRasterizer.colStart;
			// u below zero is skipped forward, moving v, len and dst along with it.
			if(u < 0) {
				int steps = (TriangleRasterizer.colDu - 1 - u) / TriangleRasterizer.colDu;
				len += steps;
				u += TriangleRasterizer.colDu * steps;
				v += TriangleRasterizer.colDv * steps;
				dst += steps;
			}
			int limitU;
			if((limitU = (1 + u - (width << 12) - TriangleRasterizer.colDu) / TriangleRasterizer.colDu) > len) {
				len = limitU;
			}
			// v below zero is then skipped forward on the start the u skip left.
			if(v < 0) {
				int steps = (TriangleRasterizer.colDv - 1 - v) / TriangleRasterizer.colDv;
				len += steps;
				u += TriangleRasterizer.colDu * steps;
				v += TriangleRasterizer.colDv * steps;
				dst += steps;
			}
			int limitV;
			// limitV can only bring the end closer than limitU did, never move it further.
			if((limitV = (1 + v - (height << 12) - TriangleRasterizer.colDv) / TriangleRasterizer.colDv) > len) {
				len = limitV;
			}
			for(; len < 0; len++) {
				int texIdx = (v >> 12) * width + (u >> 12);
				int ptr = dst++;
				if(blendMode == 0) {
					if(colorMode == 1) {
						canvasBuffer[ptr] = pixels[texIdx];
					} else if(colorMode == 0) {
						int texel = pixels[texIdx++];
						canvasBuffer[ptr] = ((texel & 0xff0000) * TriangleRasterizer.shadeR & ~0xffffff | (texel & 0xff00) * TriangleRasterizer.shadeG & 0xff0000
								| (texel & 0xff) * TriangleRasterizer.shadeB & 0xff00) >>> 8;
					} else if(colorMode == 3) {
						int texel = pixels[texIdx++];
						int color = TriangleRasterizer.tint;
						int sum = texel + color;
						int rb = (texel & 0xff00ff) + (color & 0xff00ff);
						int carry = (rb & 0x1000100) + (sum - rb & 0x10000);
						canvasBuffer[ptr] = sum - carry | carry - (carry >>> 8);
					} else {
						if(colorMode != 2) {
							throw new IllegalArgumentException();
						}
						int texel = pixels[texIdx];
						canvasBuffer[ptr] = (((texel & 0xff00ff) * TriangleRasterizer.alpha & ~0xff00ff | (texel & 0xff00) * TriangleRasterizer.alpha & 0xff0000) >>> 8)
								+ TriangleRasterizer.addColor;
					}
				} else if(blendMode == 1) {
					if(colorMode == 1) {
						int texel = pixels[texIdx];
						int alpha = texel >>> 24;
						int invAlpha = 256 - alpha;
						int dstPixel = canvasBuffer[ptr];
						canvasBuffer[ptr] = ((texel & 0xff00ff) * alpha + (dstPixel & 0xff00ff) * invAlpha & ~0xff00ff)
								+ ((texel & 0xff00) * alpha + (dstPixel & 0xff00) * invAlpha & 0xff0000) >> 8;
					} else if(colorMode == 0) {
						int texel = pixels[texIdx];
						int alpha = (texel >>> 24) * TriangleRasterizer.alpha >> 8;
						int invAlpha = 256 - alpha;
						if((TriangleRasterizer.tint & 0xffffff) == 16777215) {
							int dstPixel = canvasBuffer[ptr];
							canvasBuffer[ptr] = ((texel & 0xff00ff) * alpha + (dstPixel & 0xff00ff) * invAlpha & ~0xff00ff)
									+ ((texel & 0xff00) * alpha + (dstPixel & 0xff00) * invAlpha & 0xff0000) >> 8;
						} else if(alpha != 255) {
							int tinted = ((texel & 0xff0000) * TriangleRasterizer.shadeR & ~0xffffff | (texel & 0xff00) * TriangleRasterizer.shadeG & 0xff0000
									| (texel & 0xff) * TriangleRasterizer.shadeB & 0xff00) >>> 8;
							int dstPixel = canvasBuffer[ptr];
							canvasBuffer[ptr] = ((tinted & 0xff00ff) * alpha + (dstPixel & 0xff00ff) * invAlpha & ~0xff00ff)
									+ ((tinted & 0xff00) * alpha + (dstPixel & 0xff00) * invAlpha & 0xff0000) >> 8;
						} else {
							canvasBuffer[ptr] = ((texel & 0xff0000) * TriangleRasterizer.shadeR & ~0xffffff | (texel & 0xff00) * TriangleRasterizer.shadeG & 0xff0000
									| (texel & 0xff) * TriangleRasterizer.shadeB & 0xff00) >>> 8;
						}
					} else if(colorMode == 3) {
						int texel = pixels[texIdx];
						int color = TriangleRasterizer.tint;
						int sum = texel + color;
						int rb = (texel & 0xff00ff) + (color & 0xff00ff);
						int carry = (rb & 0x1000100) + (sum - rb & 0x10000);
						int result = sum - carry | carry - (carry >>> 8);
						int alpha = (texel >>> 24) * TriangleRasterizer.alpha >> 8;
						int invAlpha = 256 - alpha;
						if(alpha != 255) {
							int dstPixel = canvasBuffer[ptr];
							result = ((result & 0xff00ff) * alpha + (dstPixel & 0xff00ff) * invAlpha & ~0xff00ff)
									+ ((result & 0xff00) * alpha + (dstPixel & 0xff00) * invAlpha & 0xff0000) >> 8;
						}
						canvasBuffer[ptr] = result;
					} else {
						if(colorMode != 2) {
							throw new IllegalArgumentException();
						}
						int texel = pixels[texIdx];
						int alpha = texel >>> 24;
						int invAlpha = 256 - alpha;
						int tinted = (((texel & 0xff00ff) * TriangleRasterizer.alpha & ~0xff00ff | (texel & 0xff00) * TriangleRasterizer.alpha & 0xff0000) >>> 8)
								+ TriangleRasterizer.addColor;
						int dstPixel = canvasBuffer[ptr];
						canvasBuffer[ptr] = ((tinted & 0xff00ff) * alpha + (dstPixel & 0xff00ff) * invAlpha & ~0xff00ff)
								+ ((tinted & 0xff00) * alpha + (dstPixel & 0xff00) * invAlpha & 0xff0000) >> 8;
					}
				} else {
					if(blendMode != 2) {
						throw new IllegalArgumentException();
					}
					if(colorMode == 1) {
						int texel = pixels[texIdx];
						int dstPixel = canvasBuffer[ptr];
						int sum = texel + dstPixel;
						int rb = (texel & 0xff00ff) + (dstPixel & 0xff00ff);
						int carry = (rb & 0x1000100) + (sum - rb & 0x10000);
						canvasBuffer[ptr] = sum - carry | carry - (carry >>> 8);
					} else if(colorMode == 0) {
						int texel = pixels[texIdx];
						int tinted = ((texel & 0xff0000) * TriangleRasterizer.shadeR & ~0xffffff | (texel & 0xff00) * TriangleRasterizer.shadeG & 0xff0000
								| (texel & 0xff) * TriangleRasterizer.shadeB & 0xff00) >>> 8;
						int dstPixel = canvasBuffer[ptr];
						int sum = tinted + dstPixel;
						int rb = (tinted & 0xff00ff) + (dstPixel & 0xff00ff);
						int carry = (rb & 0x1000100) + (sum - rb & 0x10000);
						canvasBuffer[ptr] = sum - carry | carry - (carry >>> 8);
					} else if(colorMode == 3) {
						int texel = pixels[texIdx];
						int color = TriangleRasterizer.tint;
						int sum = texel + color;
						int rb = (texel & 0xff00ff) + (color & 0xff00ff);
						int carry = (rb & 0x1000100) + (sum - rb & 0x10000);
						int tinted = sum - carry | carry - (carry >>> 8);
						int dstPixel = canvasBuffer[ptr];
						int total = tinted + dstPixel;
						int rb2 = (tinted & 0xff00ff) + (dstPixel & 0xff00ff);
						int carry2 = (rb2 & 0x1000100) + (total - rb2 & 0x10000);
						canvasBuffer[ptr] = total - carry2 | carry2 - (carry2 >>> 8);
					} else if(colorMode == 2) {
						int texel = pixels[texIdx];
						int tinted = (((texel & 0xff00ff) * TriangleRasterizer.alpha & ~0xff00ff | (texel & 0xff00) * TriangleRasterizer.alpha & 0xff0000) >>> 8)
								+ TriangleRasterizer.addColor;
						int dstPixel = canvasBuffer[ptr];
						int sum = tinted + dstPixel;
						int rb = (tinted & 0xff00ff) + (dstPixel & 0xff00ff);
						int carry = (rb & 0x1000100) + (sum - rb & 0x10000);
						canvasBuffer[ptr] = sum - carry | carry - (carry >>> 8);
					}
				}
				u += TriangleRasterizer.colDu;
				v += TriangleRasterizer.colDv;
			}
			// Both coordinates and dstPos advance. This is the last case, so the method ends after
			// the loop.
			TriangleRasterizer.texU += TriangleRasterizer.rowDu;
			TriangleRasterizer.texV += TriangleRasterizer.rowDv;
			TriangleRasterizer.dstPos += TriangleRasterizer.dstStride;
		}
	}

	/**
	 * Copies one byte of each canvas pixel under a width × height block at (dstx, dsty) into the
	 * top byte of the matching stored texel, keeping its low three bytes. ch 0, 1 and 2 take bits
	 * 16..23, 8..15 and 0..7. ch 3 sets 0xff where the canvas pixel is non-zero and 0 elsewhere,
	 * and other ch values change nothing. No clipping is done, so the block must lie inside the
	 * canvas.
	 */
	final void captureAlpha(int dstx, int dsty, int ch) {
		int[] canvasBuffer = this.graphics.pixels;
		int dst;
		int src;
		if(ch == 0) {
			for(int y = 0; y < height; y++) {
				// dst starts texture row y and src starts canvas row dsty + y at column dstx; each
				// uses its own row width.
				dst = y * width;
				src = (dsty + y) * this.graphics.width + dstx;
				for(int x = 0; x < width; x++) {
					// Example: canvas 0x00123456 shifted left by 8 is 0x12345600, so the new top
					// byte is 0x12.
					pixels[dst + x] = pixels[dst + x] & 0x00ffffff
							| canvasBuffer[src + x] << 8 & 0xff000000;
				}
			}
		} else if(ch == 1) {
			for(int y = 0; y < height; y++) {
				dst = y * width;
				src = (dsty + y) * this.graphics.width + dstx;
				for(int x = 0; x < width; x++) {
					// Shifting by 16 lifts bits 8..15 into the top byte.
					pixels[dst + x] = pixels[dst + x] & 0x00ffffff
							| canvasBuffer[src + x] << 16 & 0xff000000;
				}
			}
		} else if(ch == 2) {
			for(int y = 0; y < height; y++) {
				dst = y * width;
				src = (dsty + y) * this.graphics.width + dstx;
				for(int x = 0; x < width; x++) {
					// Shifting by 24 lifts bits 0..7 into the top byte.
					pixels[dst + x] = pixels[dst + x] & 0x00ffffff
							| canvasBuffer[src + x] << 24 & 0xff000000;
				}
			}
		} else if(ch == 3) {
			for(int y = 0; y < height; y++) {
				dst = y * width;
				src = (dsty + y) * this.graphics.width + dstx;
				for(int x = 0; x < width; x++) {
					// Any non-zero pixel counts, top byte included, so a pixel whose only set bits
					// are in its top byte still becomes opaque.
					pixels[dst + x] = pixels[dst + x] & 0x00ffffff
							| (canvasBuffer[src + x] != 0 ? 0xff000000 : 0);
				}
			}
		}
	}

	/**
	 * Alpha-blends the stored pixels at (x + left, y + top), clipped to the graphics clip rectangle
	 * and then to the per-line shape of sprite. Shape line i covers canvas row origY + i and
	 * starts at column origX + lineOffsets[i], lasting lineLengths[i] pixels. Throws
	 * IllegalStateException while graphics is locked.
	 */
	final void drawImage(int x, int y, Bitmap sprite, int origX, int origY) {
		if(this.graphics.isLocked()) {
			throw new IllegalStateException();
		}
		// imgX and imgY place the stored block, which starts left and top pixels into the image.
		int imgX = x + left;
		int imgY = y + top;
		int pixPtr = 0;
		int canvasWidth = this.graphics.width;
		int clipWidth = width;
		int clipHeight = height;
		// byteSkipCanvas and byteSkipPixel are what each pointer adds after a row's clipWidth
		// pixels to reach the same column of the next row. Each clip below keeps them at
		// canvasWidth - clipWidth and width - clipWidth. Example: canvas 640, width 32 and 5
		// columns cut on the left give 613 and 5.
		int byteSkipCanvas = canvasWidth - clipWidth;
		int byteSkipPixel = 0;
		int canvasPtr = imgX + imgY * canvasWidth;
		// Rows above clipTop are dropped whole: both pointers move down eTop rows and the height
		// shrinks. Example: imgY = -3 with clipTop 0 skips 3 * width texels.
		if(imgY < this.graphics.clipTop) {
			int eTop = this.graphics.clipTop - imgY;
			clipHeight -= eTop;
			imgY = this.graphics.clipTop;
			pixPtr += eTop * clipWidth;
			canvasPtr += eTop * canvasWidth;
		}
		// The bottom cut only shrinks the height, since the pointers start above it.
		if(imgY + clipHeight > this.graphics.clipBottom) {
			clipHeight -= imgY + clipHeight - this.graphics.clipBottom;
		}
		// A left cut moves both pointers right and adds the cut to both skips, so the rows still
		// line up.
		if(imgX < this.graphics.clipLeft) {
			int eLeft = this.graphics.clipLeft - imgX;
			clipWidth -= eLeft;
			imgX = this.graphics.clipLeft;
			pixPtr += eLeft;
			canvasPtr += eLeft;
			byteSkipPixel += eLeft;
			byteSkipCanvas += eLeft;
		}
		// A right cut leaves the start alone and only adds to the skips.
		if(imgX + clipWidth > this.graphics.clipRight) {
			int eRight = imgX + clipWidth - this.graphics.clipRight;
			clipWidth -= eRight;
			byteSkipPixel += eRight;
			byteSkipCanvas += eRight;
		}
		// Clips that leave no width or height draw nothing.
		if(clipWidth > 0 && clipHeight > 0) {
			// sprite must be a Game2 at run time, or the cast throws ClassCastException. The cast
			// is only reached when something is visible.
			Game2 sprite2d = (Game2) sprite;
			// per-line start offsets and lengths of the shape drawn through
			int[] lineOff = sprite2d.rowOffsets;
			int[] lineLen = sprite2d.rowWidths;
			int[] canvasBuffer = this.graphics.pixels;
			// startLine is the later of the clipped top and the shape's first row, origY.
			int startLine = imgY;
			if(origY > startLine) {
				startLine = origY;
				// Advancing by origY - imgY rows here keeps pixPtr and canvasPtr on startLine.
				canvasPtr += (origY - imgY) * canvasWidth;
				pixPtr += (origY - imgY) * width;
			}
			// endLine is the earlier of the shape's end row and the clipped bottom, so pixY -
			// origY stays below lineOff.length.
			int endLine = origY + lineOff.length < imgY + clipHeight ? origY + lineOff.length : imgY + clipHeight;
			for(int pixY = startLine; pixY < endLine; pixY++) {
				// pixX is the shape run's first canvas column on this row, and pixLen is its
				// length.
				int pixX = lineOff[pixY - origY] + origX;
				int pixLen = lineLen[pixY - origY];
				int lineWidth = clipWidth;
				if(imgX > pixX) {
					int dX = imgX - pixX;
					// The run ends before the clipped image begins, so the row is skipped by a
					// full stride on both pointers.
					if(dX >= pixLen) {
						pixPtr += clipWidth + byteSkipPixel;
						canvasPtr += clipWidth + byteSkipCanvas;
						continue;
					}
					// Otherwise the run is cut to the part right of imgX, and drawing starts at
					// imgX.
					pixLen -= dX;
				} else {
					int dX = pixX - imgX;
					// The run starts at or past the clipped right edge, so the row is skipped.
					if(dX >= clipWidth) {
						pixPtr += clipWidth + byteSkipPixel;
						canvasPtr += clipWidth + byteSkipCanvas;
						continue;
					}
					// The pointers move dX to the run's start, and lineWidth keeps only the
					// columns from there to the clipped right edge.
					pixPtr += dX;
					lineWidth -= dX;
					canvasPtr += dX;
				}
				int byteSkipCanvas2 = 0;
				// A run that goes past the clipped right edge is cut there. Otherwise
				// byteSkipCanvas2 holds the columns between the run's end and that edge, which
				// both pointers must still pass.
				if(lineWidth < pixLen) {
					pixLen = lineWidth;
				} else {
					byteSkipCanvas2 = lineWidth - pixLen;
				}
				// Example: clipWidth 20, imgX 10, and a run from column 14 of length 5. This gives
				// dX = 4 and lineWidth 16, so five pixels are drawn and byteSkipCanvas2 is 11.
				for(int j = -pixLen; j < 0; j++) {
					// Same blend as blendRows, weighted by the texel's top byte.
					int rgb = pixels[pixPtr++];
					int pixelAlpha = rgb >>> 24;
					int inverseAlpha = 256 - pixelAlpha;
					int dstPixel = canvasBuffer[canvasPtr];
					canvasBuffer[canvasPtr++] = ((rgb & 0xff00ff) * pixelAlpha + (dstPixel & 0xff00ff) * inverseAlpha & ~0xff00ff)
							+ ((rgb & 0xff00) * pixelAlpha + (dstPixel & 0xff00) * inverseAlpha & 0xff0000) >> 8;
				}
				// Each pointer has now moved clipWidth plus its own skip over the row, whichever
				// way the run was cut, so both start the next row at the clipped left column.
				pixPtr += byteSkipCanvas2 + byteSkipPixel;
				canvasPtr += byteSkipCanvas2 + byteSkipCanvas;
			}
			return;
		}
	}

	/**
	 * Draws the stored pixels unscaled at (x + left, y + top), clipped to the graphics clip
	 * rectangle. blendMode 0 stores, 1 alpha-blends, and 2 adds with per-channel saturation.
	 * colorMode 1 uses the texel as is, 0 multiplies its channels by those of color, 3 adds color
	 * with saturation, and 2 mixes with color by color's top byte. Throws IllegalStateException
	 * while locked. Other mode values throw IllegalArgumentException only when something is
	 * visible.
	 */
	final void drawScanline(int x, int y, int colorMode, int color, int blendMode) {
		if(this.graphics.isLocked()) {
			throw new IllegalStateException();
		}
		int canvasWidth = this.graphics.width;
		int imgX = x + left;
		int imgY = y + top;
		// canvasPtr starts at the block's unclipped top-left; the clips below move it to the first
		// visible pixel.
		int canvasPtr = imgY * canvasWidth + imgX;
		int pixPtr = 0;
		int clipHeight = height;
		int clipWidth = width;
		// canvasSkip and pixSkip carry each pointer from a row's last drawn pixel to the next
		// row's first. They stay at canvasWidth - clipWidth and width - clipWidth through every
		// clip.
		int canvasSkip = canvasWidth - clipWidth;
		int pixSkip = 0;
		// Clipped top rows are skipped whole, cutting rows of texels and of canvas at once.
		if(imgY < this.graphics.clipTop) {
			int cut = this.graphics.clipTop - imgY;
			clipHeight -= cut;
			imgY = this.graphics.clipTop;
			pixPtr += cut * clipWidth;
			canvasPtr += cut * canvasWidth;
		}
		if(imgY + clipHeight > this.graphics.clipBottom) {
			clipHeight -= imgY + clipHeight - this.graphics.clipBottom;
		}
		// A left cut shifts both pointers and widens both skips by the same amount.
		if(imgX < this.graphics.clipLeft) {
			int cut = this.graphics.clipLeft - imgX;
			clipWidth -= cut;
			imgX = this.graphics.clipLeft;
			pixPtr += cut;
			canvasPtr += cut;
			pixSkip += cut;
			canvasSkip += cut;
		}
		// A right cut shrinks the width and widens the skips; the start does not move.
		if(imgX + clipWidth > this.graphics.clipRight) {
			int cut = imgX + clipWidth - this.graphics.clipRight;
			clipWidth -= cut;
			pixSkip += cut;
			canvasSkip += cut;
		}
		// Mode values are checked only inside this block, so a fully clipped call returns without
		// checking them.
		if(clipWidth > 0 && clipHeight > 0) {
			int[] canvasBuffer = this.graphics.pixels;
			if(blendMode == 0) {
				if(colorMode == 1) {
					for(int row = -clipHeight; row < 0; row++) {
						// copy four pixels per step, then the remainder
						int end = canvasPtr + clipWidth - 3;
						// end sits three short of the row end, so this loop runs only while four
						// or more pixels remain. end += 3 then restores the true row end for the
						// tail loop. Example: clipWidth 6 copies four here and two after.
						while(canvasPtr < end) {
							canvasBuffer[canvasPtr++] = pixels[pixPtr++];
							canvasBuffer[canvasPtr++] = pixels[pixPtr++];
							canvasBuffer[canvasPtr++] = pixels[pixPtr++];
							canvasBuffer[canvasPtr++] = pixels[pixPtr++];
						}
						end += 3;
						while(canvasPtr < end) {
							canvasBuffer[canvasPtr++] = pixels[pixPtr++];
						}
						// After each row, the skips bring both pointers to the next row's first
						// visible column.
						canvasPtr += canvasSkip;
						pixPtr += pixSkip;
					}
					return;
				}
				// colorMode 0 multiplies each channel by color's matching byte over 256. Example:
				// texel red 200 and color red 0x80 give 100.
				if(colorMode == 0) {
					int red = (color & 0xff0000) >> 16;
					int green = (color & 0xff00) >> 8;
					int blue = color & 0xff;
					for(int row = -clipHeight; row < 0; row++) {
						for(int col = -clipWidth; col < 0; col++) {
							int texel = pixels[pixPtr++];
							canvasBuffer[canvasPtr++] = ((texel & 0xff0000) * red & ~0xffffff | (texel & 0xff00) * green & 0xff0000
									| (texel & 0xff) * blue & 0xff00) >>> 8;
						}
						canvasPtr += canvasSkip;
						pixPtr += pixSkip;
					}
					return;
				}
				if(colorMode == 3) {
					for(int row = -clipHeight; row < 0; row++) {
						for(int col = -clipWidth; col < 0; col++) {
							int texel = pixels[pixPtr++];
							// Example: texel 0x00C08040 plus color 0x00808080 gives 0x00FFFFC0,
							// with red and green clamped and blue summed.
							int sum = texel + color;
							int rb = (texel & 0xff00ff) + (color & 0xff00ff);
							int carry = (rb & 0x1000100) + (sum - rb & 0x10000);
							canvasBuffer[canvasPtr++] = sum - carry | carry - (carry >>> 8);
						}
						canvasPtr += canvasSkip;
						pixPtr += pixSkip;
					}
					return;
				}
				if(colorMode == 2) {
					// colorMode 2 mixes texel and color by color's top byte a: texel times a plus
					// color times 256 - a, each over 256. The color half is computed once as
					// premultTint. Example: color 0x40FF0000 and texel red 100 give 25 + 191 =
					// 216.
					int alpha = color >>> 24;
					int invAlpha = 256 - alpha;
					int premultTint = ((color & 0xff00ff) * invAlpha & ~0xff00ff | (color & 0xff00) * invAlpha & 0xff0000) >>> 8;
					for(int row = -clipHeight; row < 0; row++) {
						for(int col = -clipWidth; col < 0; col++) {
							int texel = pixels[pixPtr++];
							canvasBuffer[canvasPtr++] = (((texel & 0xff00ff) * alpha & ~0xff00ff | (texel & 0xff00) * alpha & 0xff0000) >>> 8)
									+ premultTint;
						}
						canvasPtr += canvasSkip;
						pixPtr += pixSkip;
					}
					return;
				}
				throw new IllegalArgumentException();
			}
			if(blendMode == 1) {
				if(colorMode == 1) {
					for(int row = -clipHeight; row < 0; row++) {
						for(int col = -clipWidth; col < 0; col++) {
							int texel = pixels[pixPtr++];
							int alpha = texel >>> 24;
							int invAlpha = 256 - alpha;
							int dstPixel = canvasBuffer[canvasPtr];
							// This blend differs from the other alpha blends. Its second product
							// pairs the top byte with green, so the top byte takes part in the
							// blend too, while red and blue are shifted down before the sum.
							canvasBuffer[canvasPtr++] = (((texel & 0xff00ff) * alpha + (dstPixel & 0xff00ff) * invAlpha & ~0xff00ff) >> 8)
									+ (((texel & ~0xff00ff) >>> 8) * alpha + ((dstPixel & ~0xff00ff) >>> 8) * invAlpha & ~0xff00ff);
						}
						canvasPtr += canvasSkip;
						pixPtr += pixSkip;
					}
					return;
				}
				if(colorMode == 0) {
					// White RGB skips the channel multiply. Opacity is still the texel's top byte
					// times color's top byte over 256. Example: 255 and 128 give 127.
					if((color & 0xffffff) == 16777215) {
						for(int row = -clipHeight; row < 0; row++) {
							for(int col = -clipWidth; col < 0; col++) {
								int texel = pixels[pixPtr++];
								int alpha = (texel >>> 24) * (color >>> 24) >> 8;
								int invAlpha = 256 - alpha;
								int dstPixel = canvasBuffer[canvasPtr];
								canvasBuffer[canvasPtr++] = ((texel & 0xff00ff) * alpha + (dstPixel & 0xff00ff) * invAlpha & ~0xff00ff)
										+ ((texel & 0xff00) * alpha + (dstPixel & 0xff00) * invAlpha & 0xff0000) >> 8;
							}
							canvasPtr += canvasSkip;
							pixPtr += pixSkip;
						}
						return;
					}
					// red, green and blue are color's bytes, each 0..255.
					int red = (color & 0xff0000) >> 16;
					int green = (color & 0xff00) >> 8;
					int blue = color & 0xff;
					for(int row = -clipHeight; row < 0; row++) {
						for(int col = -clipWidth; col < 0; col++) {
							int texel = pixels[pixPtr++];
							int alpha = (texel >>> 24) * (color >>> 24) >> 8;
							int invAlpha = 256 - alpha;
							// At opacity 255 the shaded texel is stored unblended.
							if(alpha != 255) {
								int tinted = ((texel & 0xff0000) * red & ~0xffffff | (texel & 0xff00) * green & 0xff0000
										| (texel & 0xff) * blue & 0xff00) >>> 8;
								int dstPixel = canvasBuffer[canvasPtr];
								canvasBuffer[canvasPtr++] = ((tinted & 0xff00ff) * alpha + (dstPixel & 0xff00ff) * invAlpha & ~0xff00ff)
										+ ((tinted & 0xff00) * alpha + (dstPixel & 0xff00) * invAlpha & 0xff0000) >> 8;
							} else {
								canvasBuffer[canvasPtr++] = ((texel & 0xff0000) * red & ~0xffffff | (texel & 0xff00) * green & 0xff0000
										| (texel & 0xff) * blue & 0xff00) >>> 8;
							}
						}
						canvasPtr += canvasSkip;
						pixPtr += pixSkip;
					}
					return;
				}
				if(colorMode == 3) {
					for(int row = -clipHeight; row < 0; row++) {
						for(int col = -clipWidth; col < 0; col++) {
							int texel = pixels[pixPtr++];
							int sum = texel + color;
							int rb = (texel & 0xff00ff) + (color & 0xff00ff);
							int carry = (rb & 0x1000100) + (sum - rb & 0x10000);
							int result = sum - carry | carry - (carry >>> 8);
							// Opacity comes from the summed top byte (texel plus color, modulo
							// 256) times color's top byte, over 256. Example: 0x80 and 0x40 sum to
							// 0xC0, and 192 * 64 >> 8 gives 48.
							int alpha = (result >>> 24) * (color >>> 24) >> 8;
							int invAlpha = 256 - alpha;
							if(alpha != 255) {
								int dstPixel = canvasBuffer[canvasPtr];
								result = ((result & 0xff00ff) * alpha + (dstPixel & 0xff00ff) * invAlpha & ~0xff00ff)
										+ ((result & 0xff00) * alpha + (dstPixel & 0xff00) * invAlpha & 0xff0000) >> 8;
							}
							canvasBuffer[canvasPtr++] = result;
						}
						canvasPtr += canvasSkip;
						pixPtr += pixSkip;
					}
					return;
				}
				if(colorMode == 2) {
					int tintAlpha = color >>> 24;
					int tintInv = 256 - tintAlpha;
					// premultTint is color's share, computed once per call as in the stored case.
					int premultTint = ((color & 0xff00ff) * tintInv & ~0xff00ff | (color & 0xff00) * tintInv & 0xff0000) >>> 8;
					for(int row = -clipHeight; row < 0; row++) {
						for(int col = -clipWidth; col < 0; col++) {
							int texel = pixels[pixPtr++];
							// The texel's own top byte weights the mixed color against the canvas.
							int alpha = texel >>> 24;
							int invAlpha = 256 - alpha;
							int tinted = (((texel & 0xff00ff) * tintAlpha & ~0xff00ff | (texel & 0xff00) * tintAlpha & 0xff0000) >>> 8)
									+ premultTint;
							int dstPixel = canvasBuffer[canvasPtr];
							canvasBuffer[canvasPtr++] = ((tinted & 0xff00ff) * alpha + (dstPixel & 0xff00ff) * invAlpha & ~0xff00ff)
									+ ((tinted & 0xff00) * alpha + (dstPixel & 0xff00) * invAlpha & 0xff0000) >> 8;
						}
						canvasPtr += canvasSkip;
						pixPtr += pixSkip;
					}
					return;
				}
				throw new IllegalArgumentException();
			}
			if(blendMode == 2) {
				if(colorMode == 1) {
					for(int row = -clipHeight; row < 0; row++) {
						for(int col = -clipWidth; col < 0; col++) {
							int texel = pixels[pixPtr++];
							// A zero texel would add nothing, so the pixel is passed over without
							// a read or write.
							if(texel != 0) {
								int dstPixel = canvasBuffer[canvasPtr];
								int sum = texel + dstPixel;
								int rb = (texel & 0xff00ff) + (dstPixel & 0xff00ff);
								int carry = (rb & 0x1000100) + (sum - rb & 0x10000);
								canvasBuffer[canvasPtr++] = sum - carry | carry - (carry >>> 8);
							} else {
								canvasPtr++;
							}
						}
						canvasPtr += canvasSkip;
						pixPtr += pixSkip;
					}
					return;
				}
				if(colorMode == 0) {
					int red = (color & 0xff0000) >> 16;
					int green = (color & 0xff00) >> 8;
					int blue = color & 0xff;
					for(int row = -clipHeight; row < 0; row++) {
						for(int col = -clipWidth; col < 0; col++) {
							int texel = pixels[pixPtr++];
							// The test is on the raw texel, before shading; any non-zero texel is
							// shaded and added.
							if(texel != 0) {
								int tinted = ((texel & 0xff0000) * red & ~0xffffff | (texel & 0xff00) * green & 0xff0000
										| (texel & 0xff) * blue & 0xff00) >>> 8;
								int dstPixel = canvasBuffer[canvasPtr];
								int sum = tinted + dstPixel;
								int rb = (tinted & 0xff00ff) + (dstPixel & 0xff00ff);
								int carry = (rb & 0x1000100) + (sum - rb & 0x10000);
								canvasBuffer[canvasPtr++] = sum - carry | carry - (carry >>> 8);
							} else {
								canvasPtr++;
							}
						}
						canvasPtr += canvasSkip;
						pixPtr += pixSkip;
					}
					return;
				}
				if(colorMode == 3) {
					for(int row = -clipHeight; row < 0; row++) {
						// There is no zero test here: color is added even where the texel is zero,
						// and that sum is then added to the canvas.
						for(int col = -clipWidth; col < 0; col++) {
							int texel = pixels[pixPtr++];
							int sum = texel + color;
							int rb = (texel & 0xff00ff) + (color & 0xff00ff);
							int carry = (rb & 0x1000100) + (sum - rb & 0x10000);
							int tinted = sum - carry | carry - (carry >>> 8);
							int dstPixel = canvasBuffer[canvasPtr];
							int total = tinted + dstPixel;
							int rb2 = (tinted & 0xff00ff) + (dstPixel & 0xff00ff);
							int carry2 = (rb2 & 0x1000100) + (total - rb2 & 0x10000);
							canvasBuffer[canvasPtr++] = total - carry2 | carry2 - (carry2 >>> 8);
						}
						canvasPtr += canvasSkip;
						pixPtr += pixSkip;
					}
					return;
				}
				if(colorMode == 2) {
					int alpha = color >>> 24;
					int invAlpha = 256 - alpha;
					int premultTint = ((color & 0xff00ff) * invAlpha & ~0xff00ff | (color & 0xff00) * invAlpha & 0xff0000) >>> 8;
					for(int row = -clipHeight; row < 0; row++) {
						for(int col = -clipWidth; col < 0; col++) {
							int texel = pixels[pixPtr++];
							// A zero texel skips the pixel, so premultTint is not added there.
							if(texel != 0) {
								int tinted = (((texel & 0xff00ff) * alpha & ~0xff00ff | (texel & 0xff00) * alpha & 0xff0000) >>> 8)
										+ premultTint;
								int dstPixel = canvasBuffer[canvasPtr];
								int sum = tinted + dstPixel;
								int rb = (tinted & 0xff00ff) + (dstPixel & 0xff00ff);
								int carry = (rb & 0x1000100) + (sum - rb & 0x10000);
								canvasBuffer[canvasPtr++] = sum - carry | carry - (carry >>> 8);
							} else {
								canvasPtr++;
							}
						}
						canvasPtr += canvasSkip;
						pixPtr += pixSkip;
					}
					return;
				}
				throw new IllegalArgumentException();
			}
			// blendMode values other than 0..2 end here, again only when something is visible.
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Keeps the given array itself rather than a copy. Writes by captureAlpha and
	 * grabPixels change the caller's array, and the caller's later changes show up in drawing.
	 * Pixels are read row by row, width entries per row, with the top byte as opacity.
	 */
	BlendTexture(SoftwareRenderer renderer, int[] pixels, int w, int h) {
		super(renderer, w, h);
		this.pixels = pixels;
	}

	/**
	 * Copies h rows of w pixels from this.graphics.pixels into the stored pixels, at the offsets
	 * computed below. There is no clipping beyond Java's own array checks.
	 */
	final void grabPixels(
			int dstX,
			int dstY,
			int w,
			int h,
			int srcX,
			int srcY) {
		int[] canvasBuffer = this.graphics.pixels;
		for(int row = 0; row < h; row++) {
			// dstRow uses the texture's width and srcRow uses the canvas width, so each pair of
			// indexes names the same relative pixel. Example: dstX 2, dstY 1 and width 16 put the
			// first copy at index 18.
			int dstRow = (dstY + row) * width + dstX;
			int srcRow = (srcY + row) * this.graphics.width + srcX;
			for(int idx = 0; idx < w; idx++) {
				// The top byte of each copied pixel is cleared. For such pixels, blendRows and
				// drawImage leave the canvas color unchanged until captureAlpha sets an
				// opacity.
				pixels[dstRow + idx] = canvasBuffer[srcRow + idx] & 0x00ffffff;
			}
		}
	}

	/**
	 * Draws the texture scaled to screenW × screenH at (x, y) in 16.16 fixed point. It is clipped
	 * to the graphics clip rectangle. blendType and blendSrc pick the same combinations as
	 * blendMode and colorMode in draw, with intens2 as the color. Other values throw
	 * IllegalArgumentException before anything is written.
	 */
	final void drawTexturedScanline(
			int x, int y,
			int screenW, int screenH,
			int blendSrc, int intens2, int blendType) {
		if(this.graphics.isLocked()) {
			throw new IllegalStateException();
		}
		// Target sizes of zero or less draw nothing and skip the mode checks.
		if(screenW > 0 && screenH > 0) {
			int xFraction = 0;
			int yFraction = 0;
			int canvasWidth = this.graphics.width;
			// The logical size adds left, top, padLeft and padRight to the stored width ×
			// height. The step is computed from it so the margins scale with the image while only
			// the stored block is sampled.
			int textureW = left + width + padLeft;
			int texture2H = top + height + padRight;
			// fractionWidth and fractionHeight are texels per canvas pixel in 16.16 fixed point.
			// Example: a logical width of 32 over screenW 64 gives 32768, half a texel per column,
			// so each texel fills two columns.
			int fractionWidth = (textureW << 16) / screenW;
			int fractionHeight = (texture2H << 16) / screenH;
			if(left > 0) {
				// skipX is how many canvas columns the left margin covers, rounded up. The first
				// drawn column then sits xFraction past the stored block's left edge. Example:
				// left 3 and fractionWidth 40000 give skipX 5 and xFraction 200000 - 196608 =
				// 3392.
				int skipX = ((left << 16) + fractionWidth - 1) / fractionWidth;
				x += skipX;
				xFraction += skipX * fractionWidth - (left << 16);
			}
			if(top > 0) {
				// The top margin is turned into skipped canvas rows the same way, leaving
				// yFraction as the offset into the first stored row.
				int skipY = ((top << 16) + fractionHeight - 1) / fractionHeight;
				y += skipY;
				yFraction += skipY * fractionHeight - (top << 16);
			}
			if(width < textureW) {
				// screenW becomes the number of columns whose sample stays inside the stored
				// width. Example: width 10, fractionWidth 40000 and xFraction 3392 give 691967 /
				// 40000 = 17 columns.
				screenW = ((width << 16) - xFraction + fractionWidth - 1) / fractionWidth;
			}
			if(height < texture2H) {
				// The same cut for rows ends the drawing where yFraction would reach the stored
				// height.
				screenH = ((height << 16) - yFraction + fractionHeight - 1) / fractionHeight;
			}
			int destinationPtr = x + y * canvasWidth;
			// dstRowPtr is the step from a row's last drawn pixel to the next row's first. The
			// right and left cuts keep it at canvasWidth minus the drawn width.
			int dstRowPtr = canvasWidth - screenW;
			// The bottom cut only shortens the height.
			if(y + screenH > this.graphics.clipBottom) {
				screenH -= y + screenH - this.graphics.clipBottom;
			}
			if(y < this.graphics.clipTop) {
				// Rows above clipTop are skipped on the canvas, and yFraction moves on by one
				// fractionHeight per skipped row. The first visible row then samples where it
				// would have without the clip.
				int buffer1 = this.graphics.clipTop - y;
				screenH -= buffer1;
				destinationPtr += buffer1 * canvasWidth;
				yFraction += fractionHeight * buffer1;
			}
			if(x + screenW > this.graphics.clipRight) {
				// The right cut shortens the width and widens the row step.
				int buffer2 = x + screenW - this.graphics.clipRight;
				screenW -= buffer2;
				dstRowPtr += buffer2;
			}
			if(x < this.graphics.clipLeft) {
				// The left cut moves the start right and moves xFraction by the matching number of
				// steps, so sampling stays aligned.
				int buffer3 = this.graphics.clipLeft - x;
				screenW -= buffer3;
				destinationPtr += buffer3;
				xFraction += fractionWidth * buffer3;
				dstRowPtr += buffer3;
			}
			int[] canvasBuffer = this.graphics.pixels;
			if(blendType == 0) {
				if(blendSrc == 1) {
					// canvasXFrac keeps each row's starting xFraction so it can be reset after the
					// row, while yFraction keeps growing across rows.
					int canvasXFrac = xFraction;
					for(int row = -screenH; row < 0; row++) {
						// textureStartPtr picks the stored row by truncating yFraction. Every
						// column of the row reads from it, sampling by truncation with no
						// filtering.
						int textureStartPtr = (yFraction >> 16) * width;
						for(int xIdx = -screenW; xIdx < 0; xIdx++) {
							canvasBuffer[destinationPtr++] = pixels[(xFraction >> 16) + textureStartPtr];
							xFraction += fractionWidth;
						}
						yFraction += fractionHeight;
						xFraction = canvasXFrac;
						destinationPtr += dstRowPtr;
					}
					return;
				}
				if(blendSrc == 0) {
					// mixR, mixG and mixB are intens2's channel bytes, multiplied in as in
					// drawScanline.
					int mixR = (intens2 & 0xff0000) >> 16;
					int mixG = (intens2 & 0xff00) >> 8;
					int mixB = intens2 & 0xff;
					int canvasXFrac = xFraction;
					for(int row = -screenH; row < 0; row++) {
						int textureStartPtr = (yFraction >> 16) * width;
						for(int xIdx = -screenW; xIdx < 0; xIdx++) {
							int pixel = pixels[(xFraction >> 16) + textureStartPtr];
							canvasBuffer[destinationPtr++] = ((pixel & 0xff0000) * mixR & ~0xffffff | (pixel & 0xff00) * mixG & 0xff0000
									| (pixel & 0xff) * mixB & 0xff00) >>> 8;
							xFraction += fractionWidth;
						}
						yFraction += fractionHeight;
						xFraction = canvasXFrac;
						destinationPtr += dstRowPtr;
					}
					return;
				}
				if(blendSrc == 3) {
					int canvasXFrac = xFraction;
					for(int row = -screenH; row < 0; row++) {
						int textureStartPtr = (yFraction >> 16) * width;
						for(int xIdx = -screenW; xIdx < 0; xIdx++) {
							int pixel = pixels[(xFraction >> 16) + textureStartPtr];
							// Saturating add of intens2 to each sample, with the top bytes adding
							// modulo 256.
							int sum2 = pixel + intens2;
							int pixel2Wk = (pixel & 0xff00ff) + (intens2 & 0xff00ff);
							int tmp = (pixel2Wk & 0x1000100) + (sum2 - pixel2Wk & 0x10000);
							canvasBuffer[destinationPtr++] = sum2 - tmp | tmp - (tmp >>> 8);
							xFraction += fractionWidth;
						}
						yFraction += fractionHeight;
						xFraction = canvasXFrac;
						destinationPtr += dstRowPtr;
					}
					return;
				}
				if(blendSrc == 2) {
					int mixA = intens2 >>> 24;
					int mixInv = 256 - mixA;
					// mix2RGB is intens2's share: its channels times 256 minus its top byte, over
					// 256, computed once. Each sample adds its own share scaled by that top byte.
					int mix2RGB = ((intens2 & 0xff00ff) * mixInv & ~0xff00ff | (intens2 & 0xff00) * mixInv & 0xff0000) >>> 8;
					int canvasXFrac = xFraction;
					for(int row = -screenH; row < 0; row++) {
						int textureStartPtr = (yFraction >> 16) * width;
						for(int xIdx = -screenW; xIdx < 0; xIdx++) {
							int rgb = pixels[(xFraction >> 16) + textureStartPtr];
							canvasBuffer[destinationPtr++] = (((rgb & 0xff00ff) * mixA & ~0xff00ff | (rgb & 0xff00) * mixA & 0xff0000) >>> 8)
									+ mix2RGB;
							xFraction += fractionWidth;
						}
						yFraction += fractionHeight;
						xFraction = canvasXFrac;
						destinationPtr += dstRowPtr;
					}
					return;
				}
				throw new IllegalArgumentException();
			}
			if(blendType == 1) {
				if(blendSrc == 1) {
					int canvasXFrac = xFraction;
					for(int row = -screenH; row < 0; row++) {
						int textureStartPtr = (yFraction >> 16) * width;
						for(int xIdx = -screenW; xIdx < 0; xIdx++) {
							int rgb = pixels[(xFraction >> 16) + textureStartPtr];
							int pixelAlpha = rgb >>> 24;
							int inverseAlpha = 256 - pixelAlpha;
							int destinationPixel = canvasBuffer[destinationPtr];
							// Same top-byte-and-green pairing as the colorMode 1 blend of
							// drawScanline.
							canvasBuffer[destinationPtr++] = (((rgb & 0xff00ff) * pixelAlpha + (destinationPixel & 0xff00ff) * inverseAlpha & ~0xff00ff) >> 8)
									+ (((rgb & ~0xff00ff) >>> 8) * pixelAlpha + ((destinationPixel & ~0xff00ff) >>> 8) * inverseAlpha & ~0xff00ff);
							xFraction += fractionWidth;
						}
						yFraction += fractionHeight;
						xFraction = canvasXFrac;
						destinationPtr += dstRowPtr;
					}
					return;
				}
				if(blendSrc == 0) {
					int canvasXFrac = xFraction;
					// White RGB in intens2 skips the channel multiply. Opacity is the sample's top
					// byte times intens2's top byte, over 256.
					if((intens2 & 0xffffff) == 16777215) {
						for(int row = -screenH; row < 0; row++) {
							int textureStartPtr = (yFraction >> 16) * width;
							for(int xIdx = -screenW; xIdx < 0; xIdx++) {
								int pixelRgb = pixels[(xFraction >> 16) + textureStartPtr];
								int pixelAlpha = (pixelRgb >>> 24) * (intens2 >>> 24) >> 8;
								int inverseAlpha = 256 - pixelAlpha;
								int destinationPixel = canvasBuffer[destinationPtr];
								canvasBuffer[destinationPtr++] = ((pixelRgb & 0xff00ff) * pixelAlpha + (destinationPixel & 0xff00ff) * inverseAlpha & ~0xff00ff)
										+ ((pixelRgb & 0xff00) * pixelAlpha + (destinationPixel & 0xff00) * inverseAlpha & 0xff0000) >> 8;
								xFraction += fractionWidth;
							}
							yFraction += fractionHeight;
							xFraction = canvasXFrac;
							destinationPtr += dstRowPtr;
						}
						return;
					}
					int mixR = (intens2 & 0xff0000) >> 16;
					int mixG = (intens2 & 0xff00) >> 8;
					int mixB = intens2 & 0xff;
					for(int row = -screenH; row < 0; row++) {
						int textureStartPtr = (yFraction >> 16) * width;
						for(int xIdx = -screenW; xIdx < 0; xIdx++) {
							int pixel = pixels[(xFraction >> 16) + textureStartPtr];
							int opacity = (pixel >>> 24) * (intens2 >>> 24) >> 8;
							int inverseOpacity = 256 - opacity;
							// At opacity 255 the shaded sample is stored unblended.
							if(opacity != 255) {
								int tinted = ((pixel & 0xff0000) * mixR & ~0xffffff | (pixel & 0xff00) * mixG & 0xff0000
										| (pixel & 0xff) * mixB & 0xff00) >>> 8;
								int dstPixel2 = canvasBuffer[destinationPtr];
								canvasBuffer[destinationPtr++] = ((tinted & 0xff00ff) * opacity + (dstPixel2 & 0xff00ff) * inverseOpacity & ~0xff00ff)
										+ ((tinted & 0xff00) * opacity + (dstPixel2 & 0xff00) * inverseOpacity & 0xff0000) >> 8;
							} else {
								canvasBuffer[destinationPtr++] = ((pixel & 0xff0000) * mixR & ~0xffffff | (pixel & 0xff00) * mixG & 0xff0000
										| (pixel & 0xff) * mixB & 0xff00) >>> 8;
							}
							xFraction += fractionWidth;
						}
						yFraction += fractionHeight;
						xFraction = canvasXFrac;
						destinationPtr += dstRowPtr;
					}
					return;
				}
				if(blendSrc == 3) {
					int canvasXFrac = xFraction;
					for(int row = -screenH; row < 0; row++) {
						int textureStartPtr = (yFraction >> 16) * width;
						for(int xIdx = -screenW; xIdx < 0; xIdx++) {
							int pixel = pixels[(xFraction >> 16) + textureStartPtr];
							int pixel2 = pixel + intens2;
							int pixel2Wk = (pixel & 0xff00ff) + (intens2 & 0xff00ff);
							int tmp = (pixel2Wk & 0x1000100) + (pixel2 - pixel2Wk & 0x10000);
							int result = pixel2 - tmp | tmp - (tmp >>> 8);
							// Opacity uses the summed top byte, as in drawScanline's blended
							// colorMode 3.
							int pixelAlpha = (result >>> 24) * (intens2 >>> 24) >> 8;
							int inverseAlpha = 256 - pixelAlpha;
							if(pixelAlpha != 255) {
								int dstPixel3 = canvasBuffer[destinationPtr];
								result = ((result & 0xff00ff) * pixelAlpha + (dstPixel3 & 0xff00ff) * inverseAlpha & ~0xff00ff)
										+ ((result & 0xff00) * pixelAlpha + (dstPixel3 & 0xff00) * inverseAlpha & 0xff0000) >> 8;
							}
							canvasBuffer[destinationPtr++] = result;
							xFraction += fractionWidth;
						}
						yFraction += fractionHeight;
						xFraction = canvasXFrac;
						destinationPtr += dstRowPtr;
					}
					return;
				}
				if(blendSrc == 2) {
					int alpha = intens2 >>> 24;
					int inverseAlpha = 256 - alpha;
					int mix2rgb = ((intens2 & 0xff00ff) * inverseAlpha & ~0xff00ff | (intens2 & 0xff00) * inverseAlpha & 0xff0000) >>> 8;
					int canvasXFrac = xFraction;
					for(int row = -screenH; row < 0; row++) {
						int textureStartPtr = (yFraction >> 16) * width;
						for(int xIdx = -screenW; xIdx < 0; xIdx++) {
							int pixel = pixels[(xFraction >> 16) + textureStartPtr];
							// The sample's own top byte, not intens2's, weights the mixed color
							// against the canvas.
							int pixelAlpha = pixel >>> 24;
							int pixelInverseAlpha = 256 - pixelAlpha;
							int tinted = (((pixel & 0xff00ff) * alpha & ~0xff00ff | (pixel & 0xff00) * alpha & 0xff0000) >>> 8)
									+ mix2rgb;
							int dstPixel4 = canvasBuffer[destinationPtr];
							canvasBuffer[destinationPtr++] = ((tinted & 0xff00ff) * pixelAlpha + (dstPixel4 & 0xff00ff) * pixelInverseAlpha & ~0xff00ff)
									+ ((tinted & 0xff00) * pixelAlpha + (dstPixel4 & 0xff00) * pixelInverseAlpha & 0xff0000) >> 8;
							xFraction += fractionWidth;
						}
						yFraction += fractionHeight;
						xFraction = canvasXFrac;
						destinationPtr += dstRowPtr;
					}
					return;
				}
				throw new IllegalArgumentException();
			}
			if(blendType == 2) {
				if(blendSrc == 1) {
					int canvasXFrac = xFraction;
					for(int row = -screenH; row < 0; row++) {
						int textureStartPtr = (yFraction >> 16) * width;
						for(int xIdx = -screenW; xIdx < 0; xIdx++) {
							int pixel = pixels[(xFraction >> 16) + textureStartPtr];
							// A zero sample adds nothing and is passed over.
							if(pixel != 0) {
								int dstPixel = canvasBuffer[destinationPtr];
								int sum = pixel + dstPixel;
								int pixel2Wk = (pixel & 0xff00ff) + (dstPixel & 0xff00ff);
								int tmp = (pixel2Wk & 0x1000100) + (sum - pixel2Wk & 0x10000);
								canvasBuffer[destinationPtr++] = sum - tmp | tmp - (tmp >>> 8);
							} else {
								destinationPtr++;
							}
							xFraction += fractionWidth;
						}
						yFraction += fractionHeight;
						xFraction = canvasXFrac;
						destinationPtr += dstRowPtr;
					}
					return;
				}
				if(blendSrc == 0) {
					int canvasXFrac = xFraction;
					int mixR = (intens2 & 0xff0000) >> 16;
					int mixG = (intens2 & 0xff00) >> 8;
					int mixB = intens2 & 0xff;
					for(int row = -screenH; row < 0; row++) {
						int textureStartPtr = (yFraction >> 16) * width;
						for(int xIdx = -screenW; xIdx < 0; xIdx++) {
							int pixel = pixels[(xFraction >> 16) + textureStartPtr];
							if(pixel != 0) {
								int tinted = ((pixel & 0xff0000) * mixR & ~0xffffff | (pixel & 0xff00) * mixG & 0xff0000
										| (pixel & 0xff) * mixB & 0xff00) >>> 8;
								int dstPixel = canvasBuffer[destinationPtr];
								int sum = tinted + dstPixel;
								int pixel2Wk = (tinted & 0xff00ff) + (dstPixel & 0xff00ff);
								int tmp = (pixel2Wk & 0x1000100) + (sum - pixel2Wk & 0x10000);
								canvasBuffer[destinationPtr++] = sum - tmp | tmp - (tmp >>> 8);
							} else {
								destinationPtr++;
							}
							xFraction += fractionWidth;
						}
						yFraction += fractionHeight;
						xFraction = canvasXFrac;
						destinationPtr += dstRowPtr;
					}
					return;
				}
				if(blendSrc == 3) {
					int canvasXFrac = xFraction;
					for(int row = -screenH; row < 0; row++) {
						int textureStartPtr = (yFraction >> 16) * width;
						for(int xIdx = -screenW; xIdx < 0; xIdx++) {
							// There is no zero test: intens2 is added to every sample before the
							// sum is added to the canvas.
							int pixel = pixels[(xFraction >> 16) + textureStartPtr];
							int sum = pixel + intens2;
							int pixel2Wk = (pixel & 0xff00ff) + (intens2 & 0xff00ff);
							int tmp = (pixel2Wk & 0x1000100) + (sum - pixel2Wk & 0x10000);
							int tinted = sum - tmp | tmp - (tmp >>> 8);
							int dstPixel = canvasBuffer[destinationPtr];
							int total = tinted + dstPixel;
							int totalWk = (tinted & 0xff00ff) + (dstPixel & 0xff00ff);
							int tmp2 = (totalWk & 0x1000100) + (total - totalWk & 0x10000);
							canvasBuffer[destinationPtr++] = total - tmp2 | tmp2 - (tmp2 >>> 8);
							xFraction += fractionWidth;
						}
						yFraction += fractionHeight;
						xFraction = canvasXFrac;
						destinationPtr += dstRowPtr;
					}
					return;
				}
				if(blendSrc == 2) {
					int alpha = intens2 >>> 24;
					int inverseAlpha = 256 - alpha;
					int mix2rgb = ((intens2 & 0xff00ff) * inverseAlpha & ~0xff00ff | (intens2 & 0xff00) * inverseAlpha & 0xff0000) >>> 8;
					int canvasXFrac = xFraction;
					for(int row = -screenH; row < 0; row++) {
						int textureStartPtr = (yFraction >> 16) * width;
						for(int xIdx = -screenW; xIdx < 0; xIdx++) {
							int pixel = pixels[(xFraction >> 16) + textureStartPtr];
							// Zero samples are passed over, so mix2rgb is not added where the
							// texture is empty.
							if(pixel != 0) {
								int tinted = (((pixel & 0xff00ff) * alpha & ~0xff00ff | (pixel & 0xff00) * alpha & 0xff0000) >>> 8)
										+ mix2rgb;
								int dstPixel = canvasBuffer[destinationPtr];
								int sum = tinted + dstPixel;
								int pixel2Wk = (tinted & 0xff00ff) + (dstPixel & 0xff00ff);
								int tmp = (pixel2Wk & 0x1000100) + (sum - pixel2Wk & 0x10000);
								canvasBuffer[destinationPtr++] = sum - tmp | tmp - (tmp >>> 8);
							} else {
								destinationPtr++;
							}
							xFraction += fractionWidth;
						}
						yFraction += fractionHeight;
						xFraction = canvasXFrac;
						destinationPtr += dstRowPtr;
					}
					return;
				}
				throw new IllegalArgumentException();
			}
			// blendType values other than 0..2 throw here once the target size is positive.
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Builds its own w × h array and copies a w × h block out of source, which starts at srcOffset
	 * with srcStride entries per row. The source array is only read and is not kept.
	 */
	BlendTexture(SoftwareRenderer renderer, int[] source, int srcOffset, int srcStride, int w, int h) {
		super(renderer, w, h);
		pixels = new int[w * h];
		// After each row of w copies, srcOffset has moved w. Adding srcStride - width lands it on
		// the next row's start when width equals w. Example: stride 100 and w 30 skip 70.
		int rowSkip = srcStride - width;
		int dst = 0;
		for(int row = 0; row < h; row++) {
			for(int col = 0; col < w; col++) {
				pixels[dst++] = source[srcOffset++];
			}
			srcOffset += rowSkip;
		}
	}

}
