/**
 * Holds a byte pixel buffer and rasterises filled triangles into it row by row, handing each span
 * to SpanFiller.fillBytes at a byte offset of row times rowStride. The constructor sizes the
 * buffer to width times height. setSpan must run before fillTriangle, because it sets the origin
 * and rowStride and fillTriangle offsets every row by rowStride. clearBuffer zeroes the buffer and
 * hasCapacity checks whether it can hold a given size. Static counters tally calls, checkFlags
 * combines bit tests made by other classes, and clearCache drops the shared cache. Every method
 * rethrows any RuntimeException through ErrorWrapper.wrapException with a string of the call's
 * arguments.
 */
final class SpriteFrame extends ModelRequest {
	/**
	 * Either argument leaves cache null; true first recurses once with false, which nulls it, and
	 * then nulls it again.
	 */
	public static void clearCache(boolean bool) {
		try {
			if (bool) {
				clearCache(false);
			}
			cache = null;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "vh.A(" + bool + ')');
		}
	}

	/**
	 * Records the frame's origin and extents: rowStride and edgeStepA are end minus origin on each
	 * axis, so originY 10 and y 74 give a rowStride of 64. x is only compared with -1.
	 */
	final void setSpan(int originX, int x, int originY, int y, int endX) {
		try {
			rowStride = -originY + y;
			startY = originY;
			setupCount++;
			// Any x other than -1 triggers a checkFlags call whose boolean is discarded; because f
			// is -10 it recurses once, so checkCount rises by two.
			if (x != -1)
				checkFlags(104, -10, 95);
			edgeStepA = -originX + endX;
			startX = originX;
			// TerrainRenderer blits the frame as rows of rowStride bytes, edgeStepA rows in all.
			width = rowStride;
			height = edgeStepA;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, ("vh.C(" + originX + ',' + x + ',' + originY + ',' + y + ',' + endX + ')'));
		}
	}

	// Zeroes the buffer eight bytes at a time, then the remaining bytes one by one.
	final void clearBuffer(byte garbage) {
		// The guard read from client decides which half of each two-state loop runs first: when
		// clear, the bound is tested before writing; when set, a write happens before the first
		// test.
		boolean reentryGuard = client.reentryGuard;
		try {
			clearCount++;
			// The pointer starts one before index 0 because each write pre-increments. Eight-byte
			// blocks run while the pointer is below length minus 8, so a block never passes the
			// end. With 20 bytes, blocks fill 0-7 and 8-15, the pointer stops at 15, which is at
			// least 12, and the tail writes 16-19.
			int byteWritePointerIndex = -1;
			int byteWriteEndPointerIndex = -8 + pixels.length;
			int outerState;
			if (reentryGuard)
				outerState = 0;
			else
				outerState = 1;
			while (true) {
				if (outerState != 0) {
					if (byteWriteEndPointerIndex <= byteWritePointerIndex) {
						int innerState;
						if (reentryGuard)
							innerState = 0;
						else
							innerState = 1;
						while (true) {
							if (innerState != 0) {
								// ~p <= ~(len - 1) means p >= len - 1, so the last byte has been
								// written; an empty buffer meets this at once with p at -1.
								if (~byteWritePointerIndex <= (~(-1 + pixels.length))) {
									// Any argument other than 73 sets startX to -21, after the
									// buffer has been cleared.
									if (garbage != 73)
										startX = -21;
									return;
								}
								innerState = 0;
							} else {
								pixels[++byteWritePointerIndex] = (byte) 0;
								innerState = 1;
							}
						}
					}
					outerState = 0;
				} else {
					pixels[++byteWritePointerIndex] = (byte) 0;
					pixels[++byteWritePointerIndex] = (byte) 0;
					pixels[++byteWritePointerIndex] = (byte) 0;
					pixels[++byteWritePointerIndex] = (byte) 0;
					pixels[++byteWritePointerIndex] = (byte) 0;
					pixels[++byteWritePointerIndex] = (byte) 0;
					pixels[++byteWritePointerIndex] = (byte) 0;
					pixels[++byteWritePointerIndex] = (byte) 0;
					outerState = 1;
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, ("vh.F(" + garbage + ')'));
		}
	}

	/**
	 * Returns true when bit 16 of value is set or one of three external tests on value and mask
	 * passes; the last of these is consulted only when mask has none of the bits in 0x37.
	 */
	static final boolean checkFlags(int value, int f, int mask) {
		try {
			// Any f other than -448256272 first makes one nested call with that f and ignores its
			// result; with that f, the third isFlagged argument is 448256229 - 448256272 = -43.
			if (f != -448256272)
				checkFlags(54, -448256272, -66);
			checkCount++;
			// ~(value & 65536) != -1 holds exactly when bit 16 is set. The non-short-circuit |
			// makes LightMap.hasFlags run even when the bit is set, and because | binds tighter
			// than ||, isFlagged is skipped when either of those is true.
			if (~(value & 65536) != -1 | LightMap.hasFlags(108, mask, value) || ErrorWrapper.isFlagged(mask, value, 448256229 + f))
				return true;
			if ((mask & 0x37) == 0 && SpriteRenderer.testMask((byte) -25, value, mask))
				return true;
			return false;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, ("vh.E(" + value + ',' + f + ',' + mask + ')'));
		}
	}

	// Scan-converts a triangle into the byte buffer; edges are stepped in 16.16 fixed point.
	final void fillTriangle(int yChainPtr, int yPtr, int line, int aPtr, int bPtr, int cPtr, int dPtr) {
		// As in clearBuffer, this guard decides whether each loop tests its row count before or
		// after drawing its first row.
		boolean reentryGuard = client.reentryGuard;
		try {
			fillCount++;
			// Vertices are (yChainPtr, aPtr), (yPtr, bPtr) and (dPtr, cPtr) as (row, x). Each
			// slope is an edge's x change per row: the x difference is shifted left before the
			// division so fractional steps survive, and an edge with no height keeps slope 0. Java
			// uses only the low five bits of each shift count.
			int slopeAB = 0;
			// ~a != ~b is the same as a != b; the test avoids dividing by zero on a flat edge.
			if (~yChainPtr != ~yPtr)
				slopeAB = (-bPtr + aPtr << -988757456) / (-yPtr + yChainPtr);
			int slopeCD = 0;
			if (dPtr != yChainPtr)
				slopeCD = (-aPtr + cPtr << -735725328) / (dPtr + -yChainPtr);
			// line must give a nonzero (7 - line) / 63, which holds only for line <= -56 or line
			// >= 70; any other value makes % throw ArithmeticException, which the catch wraps.
			int divisorCheck = -97 % ((7 - line) / 63);
			int slopeBD = 0;
			if (dPtr != yPtr)
				slopeBD = (bPtr - cPtr << 1894321072) / (yPtr - dPtr);
			// Picks the top vertex. This branch has the second vertex (yPtr) at or above both
			// others, since ~a <= ~b means a >= b; the later branches take the third vertex and
			// then the first.
			if (~yChainPtr <= ~yPtr && yPtr <= dPtr) {
				// dPtr > yChainPtr makes the first vertex the middle one. Rows 2, 5 and 9 for the
				// second, first and third vertices give a top section of 3 rows and a bottom
				// section of 4.
				if (~dPtr < ~yChainPtr) {
					// Both edges leaving the top vertex start at its x in fixed point, and the
					// middle vertex's x is promoted as well for the bottom section.
					cPtr = bPtr <<= 529718224;
					aPtr <<= -1119200880;
					// Rows above 0 are skipped by moving each edge on by its slope times the rows
					// cut; yPtr at -3 advances bPtr and cPtr by three steps, and counting then
					// starts at row 0.
					if (yPtr < 0) {
						bPtr -= slopeAB * yPtr;
						cPtr -= yPtr * slopeBD;
						yPtr = 0;
					}
					if (~yChainPtr > -1) {
						aPtr -= slopeCD * yChainPtr;
						yChainPtr = 0;
					}
					// Chooses which edge comes first in each span call. When yChainPtr equals yPtr
					// the top edge is flat and slopeAB stays 0, so slopeCD and slopeBD are
					// compared instead.
					if ((yChainPtr != yPtr & slopeBD < slopeAB) || (~yPtr == ~yChainPtr && slopeCD < slopeBD)) {
						// Turns vertex rows into the two sections' row counts and the top row into
						// a byte offset; with rowStride left at 0, every row would land on the
						// same offset.
						dPtr -= yChainPtr;
						yChainPtr -= yPtr;
						yPtr *= rowStride;
						int outerState;
						if (reentryGuard)
							outerState = 0;
						else
							outerState = 1;
						while (true) {
							if (outerState != 0) {
								// The pre-decrement draws exactly yChainPtr rows in the top
								// section, none when it is 0, before the bottom section takes
								// over.
								if (--yChainPtr < 0) {
									int innerState;
									if (reentryGuard)
										innerState = 0;
									else
										innerState = 1;
									while (true) {
										if (innerState != 0) {
											if (--dPtr < 0)
												return;
											innerState = 0;
										} else {
											// In the bottom section aPtr follows the
											// middle-to-bottom edge in place of bPtr, whose edge
											// ended at the middle vertex; each x is shifted back
											// from fixed point for the span.
											SpanFiller.fillBytes((byte) 50, cPtr >> 54066768, aPtr >> -325682416, 0, pixels, yPtr);
											cPtr += slopeBD;
											yPtr += rowStride;
											aPtr += slopeCD;
											innerState = 1;
										}
									}
								}
								outerState = 0;
							} else {
								SpanFiller.fillBytes((byte) 39, cPtr >> -448256272, bPtr >> 293967824, 0, pixels, yPtr);
								yPtr += rowStride;
								bPtr += slopeAB;
								cPtr += slopeBD;
								outerState = 1;
							}
						}
					} else {
						// Same traversal as the branch above, with the two edge values swapped in
						// every span call.
						dPtr -= yChainPtr;
						yChainPtr -= yPtr;
						yPtr *= rowStride;
						int outerState;
						if (reentryGuard)
							outerState = 0;
						else
							outerState = 1;
						while (true) {
							if (outerState != 0) {
								if (--yChainPtr < 0) {
									int innerState;
									if (reentryGuard)
										innerState = 0;
									else
										innerState = 1;
									while (true) {
										if (innerState != 0) {
											if (--dPtr < 0)
												return;
											innerState = 0;
										} else {
											SpanFiller.fillBytes((byte) -78, aPtr >> 1057843440, cPtr >> 1125473872, 0, pixels, yPtr);
											cPtr += slopeBD;
											yPtr += rowStride;
											aPtr += slopeCD;
											innerState = 1;
										}
									}
								}
								outerState = 0;
							} else {
								SpanFiller.fillBytes((byte) -98, bPtr >> -1791122928, cPtr >> 1909385360, 0, pixels, yPtr);
								cPtr += slopeBD;
								bPtr += slopeAB;
								yPtr += rowStride;
								outerState = 1;
							}
						}

					}
				} else {
					// dPtr <= yChainPtr makes the third vertex the middle one, so aPtr follows the
					// top-to-middle edge and cPtr replaces it in the bottom section.
					aPtr = bPtr <<= 104695792;
					if (yPtr < 0) {
						aPtr -= slopeBD * yPtr;
						bPtr -= yPtr * slopeAB;
						yPtr = 0;
					}
					cPtr <<= -718085488;
					if (~dPtr > -1) {
						cPtr -= slopeCD * dPtr;
						dPtr = 0;
					}
					// Here a flat top means yPtr equals dPtr, which leaves slopeBD at 0, so
					// slopeCD and slopeAB are compared instead.
					if ((~yPtr != ~dPtr && ~slopeBD > ~slopeAB) || (dPtr == yPtr && slopeCD > slopeAB)) {
						// Gives a top section of dPtr - yPtr rows and a bottom section of
						// yChainPtr - dPtr rows.
						yChainPtr -= dPtr;
						dPtr -= yPtr;
						yPtr *= rowStride;
						int outerState;
						if (reentryGuard)
							outerState = 0;
						else
							outerState = 1;
						while (true) {
							if (outerState != 0) {
								if (--dPtr < 0) {
									int innerState;
									if (reentryGuard)
										innerState = 0;
									else
										innerState = 1;
									while (true) {
										if (innerState != 0) {
											if (--yChainPtr < 0)
												return;
											innerState = 0;
										} else {
											SpanFiller.fillBytes((byte) -125, cPtr >> -1777842288, bPtr >> 455937776, 0, pixels, yPtr);
											bPtr += slopeAB;
											cPtr += slopeCD;
											yPtr += rowStride;
											innerState = 1;
										}
									}
								}
								outerState = 0;
							} else {
								SpanFiller.fillBytes((byte) -109, aPtr >> -1302045936, bPtr >> 1858951408, 0, pixels, yPtr);
								aPtr += slopeBD;
								yPtr += rowStride;
								bPtr += slopeAB;
								outerState = 1;
							}
						}
					} else {
						yChainPtr -= dPtr;
						dPtr -= yPtr;
						yPtr *= rowStride;
						int outerState;
						if (reentryGuard)
							outerState = 0;
						else
							outerState = 1;
						while (true) {
							if (outerState != 0) {
								if (--dPtr < 0) {
									int innerState;
									if (reentryGuard)
										innerState = 0;
									else
										innerState = 1;
									while (true) {
										if (innerState != 0) {
											if (--yChainPtr < 0)
												return;
											innerState = 0;
										} else {
											SpanFiller.fillBytes((byte) -100, bPtr >> -811533168, cPtr >> -1636452624, 0, pixels, yPtr);
											cPtr += slopeCD;
											bPtr += slopeAB;
											yPtr += rowStride;
											innerState = 1;
										}
									}
								}
								outerState = 0;
							} else {
								SpanFiller.fillBytes((byte) 118, bPtr >> -422446064, aPtr >> 366010608, 0, pixels, yPtr);
								yPtr += rowStride;
								aPtr += slopeBD;
								bPtr += slopeAB;
								outerState = 1;
							}
						}
					}
				}
			} else if (yChainPtr > dPtr) {
				// The third vertex is strictly the highest here. ~yPtr > ~yChainPtr means yPtr <
				// yChainPtr, so the second vertex is the middle one and bPtr replaces cPtr below
				// it.
				if (~yPtr > ~yChainPtr) {
					aPtr = cPtr <<= -2085424016;
					bPtr <<= 292548592;
					if (dPtr < 0) {
						cPtr -= slopeBD * dPtr;
						aPtr -= slopeCD * dPtr;
						dPtr = 0;
					}
					if (~yPtr > -1) {
						bPtr -= yPtr * slopeAB;
						yPtr = 0;
					}
					// The top row lies strictly above both others, so no flat top can occur and
					// the slopes alone decide the order; ~slopeBD < ~slopeCD is slopeBD > slopeCD.
					if (~slopeBD < ~slopeCD) {
						// Gives a top section of yPtr - dPtr rows and a bottom section of
						// yChainPtr - yPtr rows, with offsets starting from dPtr's row.
						yChainPtr -= yPtr;
						yPtr -= dPtr;
						dPtr *= rowStride;
						int outerState;
						if (reentryGuard)
							outerState = 0;
						else
							outerState = 1;
						while (true) {
							if (outerState != 0) {
								if (--yPtr < 0) {
									int innerState;
									if (reentryGuard)
										innerState = 0;
									else
										innerState = 1;
									while (true) {
										if (innerState != 0) {
											if (--yChainPtr < 0)
												return;
											innerState = 0;
										} else {
											SpanFiller.fillBytes((byte) 89, aPtr >> 264767376, bPtr >> 1871977104, 0, pixels, dPtr);
											dPtr += rowStride;
											bPtr += slopeAB;
											aPtr += slopeCD;
											innerState = 1;
										}
									}
								}
								outerState = 0;
							} else {
								SpanFiller.fillBytes((byte) 111, aPtr >> 257182416, cPtr >> 1191259792, 0, pixels, dPtr);
								cPtr += slopeBD;
								aPtr += slopeCD;
								dPtr += rowStride;
								outerState = 1;
							}
						}
					} else {
						yChainPtr -= yPtr;
						yPtr -= dPtr;
						dPtr *= rowStride;
						int outerState;
						if (reentryGuard)
							outerState = 0;
						else
							outerState = 1;
						while (true) {
							if (outerState != 0) {
								if (--yPtr < 0) {
									int innerState;
									if (reentryGuard)
										innerState = 0;
									else
										innerState = 1;
									while (true) {
										if (innerState != 0) {
											if (--yChainPtr < 0)
												return;
											innerState = 0;
										} else {
											SpanFiller.fillBytes((byte) -92, bPtr >> -379604976, aPtr >> 2034457104, 0, pixels, dPtr);
											bPtr += slopeAB;
											dPtr += rowStride;
											aPtr += slopeCD;
											innerState = 1;
										}
									}
								}
								outerState = 0;
							} else {
								SpanFiller.fillBytes((byte) 82, cPtr >> 1922634000, aPtr >> -2141937904, 0, pixels, dPtr);
								aPtr += slopeCD;
								cPtr += slopeBD;
								dPtr += rowStride;
								outerState = 1;
							}
						}
					}
				} else {
					// yPtr >= yChainPtr makes the first vertex the middle one: bPtr and cPtr start
					// at the top x, and aPtr takes over from bPtr in the bottom section.
					bPtr = cPtr <<= 1041492048;
					if (~dPtr > -1) {
						bPtr -= slopeCD * dPtr;
						cPtr -= dPtr * slopeBD;
						dPtr = 0;
					}
					aPtr <<= -69142640;
					if (yChainPtr < 0) {
						aPtr -= yChainPtr * slopeAB;
						yChainPtr = 0;
					}
					if (slopeBD > slopeCD) {
						// Gives a top section of yChainPtr - dPtr rows and a bottom section of
						// yPtr - yChainPtr rows.
						yPtr -= yChainPtr;
						yChainPtr -= dPtr;
						dPtr = rowStride * dPtr;
						int outerState;
						if (reentryGuard)
							outerState = 0;
						else
							outerState = 1;
						while (true) {
							if (outerState != 0) {
								if (--yChainPtr < 0) {
									int innerState;
									if (reentryGuard)
										innerState = 0;
									else
										innerState = 1;
									while (true) {
										if (innerState != 0) {
											if (--yPtr < 0)
												return;
											innerState = 0;
										} else {
											SpanFiller.fillBytes((byte) 105, aPtr >> 350862544, cPtr >> -1391307952, 0, pixels, dPtr);
											cPtr += slopeBD;
											aPtr += slopeAB;
											dPtr += rowStride;
											innerState = 1;
										}
									}
								}
								outerState = 0;
							} else {
								SpanFiller.fillBytes((byte) 98, bPtr >> 2015771280, cPtr >> 1088138512, 0, pixels, dPtr);
								cPtr += slopeBD;
								bPtr += slopeCD;
								dPtr += rowStride;
								outerState = 1;
							}
						}
					} else {
						yPtr -= yChainPtr;
						yChainPtr -= dPtr;
						dPtr *= rowStride;
						int outerState;
						if (reentryGuard)
							outerState = 0;
						else
							outerState = 1;
						while (true) {
							if (outerState != 0) {
								if (--yChainPtr < 0) {
									int innerState;
									if (reentryGuard)
										innerState = 0;
									else
										innerState = 1;
									while (true) {
										if (innerState != 0) {
											if (--yPtr < 0)
												return;
											innerState = 0;
										} else {
											SpanFiller.fillBytes((byte) 29, cPtr >> 561241584, aPtr >> -49547408, 0, pixels, dPtr);
											dPtr += rowStride;
											cPtr += slopeBD;
											aPtr += slopeAB;
											innerState = 1;
										}
									}
								}
								outerState = 0;
							} else {
								SpanFiller.fillBytes((byte) 99, cPtr >> -242635472, bPtr >> -423568688, 0, pixels, dPtr);
								bPtr += slopeCD;
								dPtr += rowStride;
								cPtr += slopeBD;
								outerState = 1;
							}
						}

					}
				}
			} else if (~dPtr <= ~yPtr) {
				// The first vertex is the top here, strictly above the second. Because dPtr >=
				// yPtr, the second vertex is the middle one and bPtr replaces cPtr below it.
				cPtr = aPtr <<= -801853680;
				bPtr <<= 1999084016;
				if (yChainPtr < 0) {
					cPtr -= slopeAB * yChainPtr;
					aPtr -= yChainPtr * slopeCD;
					yChainPtr = 0;
				}
				if (yPtr < 0) {
					bPtr -= slopeBD * yPtr;
					yPtr = 0;
				}
				if (~slopeCD < ~slopeAB) {
					dPtr -= yPtr;
					yPtr -= yChainPtr;
					yChainPtr = rowStride * yChainPtr;
					int outerState;
					if (reentryGuard)
						outerState = 0;
					else
						outerState = 1;
					while (true) {
						if (outerState != 0) {
							if (--yPtr < 0) {
								int innerState;
								if (reentryGuard)
									innerState = 0;
								else
									innerState = 1;
								while (true) {
									if (innerState != 0) {
										if (--dPtr < 0)
											return;
										innerState = 0;
									} else {
										SpanFiller.fillBytes((byte) -91, bPtr >> 40693744, aPtr >> -1854188080, 0, pixels, yChainPtr);
										aPtr += slopeCD;
										bPtr += slopeBD;
										yChainPtr += rowStride;
										innerState = 1;
									}
								}
							}
							outerState = 0;
						} else {
							SpanFiller.fillBytes((byte) -94, cPtr >> 1192870256, aPtr >> 1101759152, 0, pixels, yChainPtr);
							cPtr += slopeAB;
							aPtr += slopeCD;
							yChainPtr += rowStride;
							outerState = 1;
						}
					}
				} else {
					dPtr -= yPtr;
					yPtr -= yChainPtr;
					yChainPtr = rowStride * yChainPtr;
					int outerState;
					if (reentryGuard)
						outerState = 0;
					else
						outerState = 1;
					while (true) {
						if (outerState != 0) {
							if (--yPtr < 0) {
								int innerState;
								if (reentryGuard)
									innerState = 0;
								else
									innerState = 1;
								while (true) {
									if (innerState != 0) {
										if (--dPtr < 0)
											return;
										innerState = 0;
									} else {
										SpanFiller.fillBytes((byte) 87, aPtr >> -2136482288, bPtr >> -1202692464, 0, pixels, yChainPtr);
										aPtr += slopeCD;
										yChainPtr += rowStride;
										bPtr += slopeBD;
										innerState = 1;
									}
								}
							}
							outerState = 0;
						} else {
							SpanFiller.fillBytes((byte) 94, aPtr >> -590399440, cPtr >> 1317379536, 0, pixels, yChainPtr);
							aPtr += slopeCD;
							cPtr += slopeAB;
							yChainPtr += rowStride;
							outerState = 1;
						}
					}
				}
			} else {
				// dPtr < yPtr makes the third vertex the middle one, so cPtr replaces aPtr in the
				// bottom section.
				bPtr = aPtr <<= -1010532880;
				cPtr <<= 1086726384;
				if (yChainPtr < 0) {
					bPtr -= yChainPtr * slopeAB;
					aPtr -= yChainPtr * slopeCD;
					yChainPtr = 0;
				}
				if (dPtr < 0) {
					cPtr -= slopeBD * dPtr;
					dPtr = 0;
				}
				// A flat top occurs when yChainPtr equals dPtr; slopeCD is then 0, so slopeAB and
				// slopeBD are compared instead.
				if ((yChainPtr != dPtr && slopeCD > slopeAB) || (~yChainPtr == ~dPtr && slopeAB > slopeBD)) {
					yPtr -= dPtr;
					dPtr -= yChainPtr;
					yChainPtr *= rowStride;
					int outerState;
					if (reentryGuard)
						outerState = 0;
					else
						outerState = 1;
					while (true) {
						if (outerState != 0) {
							if (--dPtr < 0) {
								int innerState;
								if (reentryGuard)
									innerState = 0;
								else
									innerState = 1;
								while (true) {
									if (innerState != 0) {
										if (--yPtr < 0)
											return;
										innerState = 0;
									} else {
										SpanFiller.fillBytes((byte) -111, bPtr >> 1499138160, cPtr >> 196960944, 0, pixels, yChainPtr);
										yChainPtr += rowStride;
										cPtr += slopeBD;
										bPtr += slopeAB;
										innerState = 1;
									}
								}
							}
							outerState = 0;
						} else {
							SpanFiller.fillBytes((byte) -117, bPtr >> -1333558864, aPtr >> -1002505040, 0, pixels, yChainPtr);
							aPtr += slopeCD;
							bPtr += slopeAB;
							yChainPtr += rowStride;
							outerState = 1;
						}
					}
				} else {
					yPtr -= dPtr;
					dPtr -= yChainPtr;
					yChainPtr *= rowStride;
					int outerState;
					if (reentryGuard)
						outerState = 0;
					else
						outerState = 1;
					while (true) {
						if (outerState != 0) {
							if (--dPtr < 0) {
								int innerState;
								if (reentryGuard)
									innerState = 0;
								else
									innerState = 1;
								while (true) {
									if (innerState != 0) {
										if (--yPtr < 0)
											return;
										innerState = 0;
									} else {
										SpanFiller.fillBytes((byte) 38, cPtr >> 1386305552, bPtr >> -779866736, 0, pixels, yChainPtr);
										yChainPtr += rowStride;
										cPtr += slopeBD;
										bPtr += slopeAB;
										innerState = 1;
									}
								}
							}
							outerState = 0;
						} else {
							SpanFiller.fillBytes((byte) -105, aPtr >> 1298026640, bPtr >> -1956738896, 0, pixels, yChainPtr);
							bPtr += slopeAB;
							yChainPtr += rowStride;
							aPtr += slopeCD;
							outerState = 1;
						}
					}
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, ("vh.B(" + yChainPtr + ',' + yPtr + ',' + line + ',' + aPtr + ',' + bPtr + ',' + cPtr + ','
					+ dPtr + ')'));
		}
	}

	/**
	 * True when the buffer holds at least width times height bytes, so 64 by 64 needs 4096. A
	 * check above -59 also sets startX to -97, before the size test.
	 */
	final boolean hasCapacity(int width, int check, int height) {
		try {
			callCount++;
			if (check > -59)
				startX = -97;
			if (pixels.length < height * width) {
				return false;
			}
			return true;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, ("vh.D(" + width + ',' + check + ',' + height + ')'));
		}
	}

	/**
	 * Static and shared by every instance; clearCache sets it to null.
	 */
	static ObjectCache cache = new ObjectCache(0, 16);
	/**
	 * endX - originX from setSpan, which also copies it into height.
	 */
	int edgeStepA;
	/**
	 * Like the other static counters, it rises once per call of one method: this one in
	 * hasCapacity, fillCount in fillTriangle, clearCount in clearBuffer and setupCount in setSpan.
	 */
	static int callCount;
	int startY;
	int startX;
	static int fillCount;
	static int unusedCounter;
	static int clearCount;
	/**
	 * Bytes from one row to the next, set by setSpan as y - originY and also copied into width;
	 * fillTriangle multiplies rows by it to get offsets.
	 */
	int rowStride;
	static int checkCount;
	/**
	 * Allocated at construction; clearBuffer zeroes it, and fillTriangle hands it to
	 * SpanFiller.fillBytes.
	 */
	byte[] pixels;
	static int setupCount;

	/**
	 * Only the buffer is set here. context appears only in the error text, and width and height
	 * are not stored. A negative product throws NegativeArraySizeException, which is wrapped like
	 * every other failure.
	 */
	SpriteFrame(RenderContext context, int width, int height) {
		try {
			pixels = new byte[height * width];
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					("vh.<init>(" + (context != null ? "{...}" : "null") + ',' + width + ',' + height + ')'));
		}
	}
}
