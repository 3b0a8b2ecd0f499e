/*
 * Software renderer that draws into a canvas's pixel buffer through an array of render slots, each
 * with its own rasterizer. allocateSlots has to run before any method that walks slots.
 * startThread and stopThread set or clear a slot's callback. findSlot maps a runnable to a slot by
 * reference, and drawTexturedQuad and drawTriangle use it to find the current thread's rasterizer.
 * detachCanvas and bindCanvas take a canvas handler from entryCache and copy its size and pixels,
 * and updateViewport then pushes the clip rectangle into each slot's rasterizer. Most methods
 * count their calls in a static counter and rethrow runtime failures through ErrorWrapper with
 * their arguments in the message.
 */
import java.awt.Canvas;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

final class CanvasRenderer extends SoftwareRenderer {

	/**
	 * Set to null by setState.
	 */
	static long[] timestamps = new long[100];
	static boolean enabled = false;
	static int stateCode;
	static int initCount = 0;

	/**
	 * Replaces slots with count new RenderSlot objects bound to this renderer. It records count in
	 * slotCount, which findSlot and updateViewport use as their loop bound.
	 */
	final void allocateSlots(int count) {
		boolean reentryGuard = client.reentryGuard;
		try {
			allocCalls++;
			this.slotCount = count;
			slots = new RenderSlot[this.slotCount];
			int index = 0;
			int state;
			// With client.reentryGuard false the bound is checked before each slot is built, so
			// count 0 gives an empty array. With it true the first slot is built before any check,
			// so count 0 fails on slots[0] and the error is rethrown through ErrorWrapper.
			if (reentryGuard) {
				state = 0;
			} else {
				state = 1;
			}

			while (true) {
				if (state != 0) {
					// ~index <= ~slotCount is the same test as index >= slotCount.
					if (~index <= ~this.slotCount) {
						return;
					}

					state = 0;
				} else {
					slots[index] = new RenderSlot(this);
					index++;
					state = 1;
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ip.DA(" + count + ')');
		}
	}

	/**
	 * The CanvasModel constructor takes its arguments as x, z, level, y, which is not this
	 * method's parameter order.
	 */
	final ModelHandle createModel(Model2 model, int x, int y, int z, int level) {
		try {
			newTileCalls++;
			return new CanvasModel(this, model, x, z, level, y);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ip.H(" + (model != null ? "{...}" : "null") + ',' + x + ',' + y + ',' + z + ',' + level + ')');
		}
	}

	/**
	 * Gathers the handles into one CanvasModel batch and renders it together with the scene model,
	 * using only the first light.
	 */
	final void renderScene(ModelHandle[] models, Model sceneModel, Camera camera, Light[] lights, int level) {
		boolean reentryGuard = client.reentryGuard;
		try {
			renderCalls++;
			CanvasModel[] tiles = new CanvasModel[models.length];
			int index = 0;
			int state;
			if (reentryGuard) {
				state = 0;
			} else {
				state = 1;
			}

			while (true) {
				if (state != 0) {
					if (~index <= ~models.length) {
						// lights must be null, which renders without a light, or hold at least one
						// element. Null handles stay null at their index in tiles.
						CanvasModel.batch(this, tiles).render(camera, lights == null ? null : lights[0], sceneModel, level);
						return;
					}

					state = 0;
				} else {
					// Each non-null handle must be a CanvasModel, or the cast throws
					// ClassCastException, which is wrapped below.
					if (models[index] != null) {
						tiles[index] = (CanvasModel) models[index];
					}

					index++;
					state = 1;
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ip.R(" + (models != null ? "{...}" : "null") + ',' + (sceneModel != null ? "{...}" : "null") + ',' + (camera != null ? "{...}" : "null") + ',' + (lights != null ? "{...}" : "null") + ',' + level + ')');
		}
	}

	/**
	 * Gathers the handles the same way as renderScene, but renders the batch with no scene model.
	 */
	final void renderEntities(ModelHandle[] models, Camera camera, Light[] lights, int level) {
		boolean reentryGuard = client.reentryGuard;
		try {
			renderUnsortedCalls++;
			CanvasModel[] tiles = new CanvasModel[models.length];
			int index = 0;
			int state;
			if (reentryGuard) {
				state = 0;
			} else {
				state = 1;
			}

			while (true) {
				if (state != 0) {
					if (~index <= ~models.length) {
						CanvasModel.batch(this, tiles).render(camera, lights == null ? null : lights[0], null, level);
						return;
					}

					state = 0;
				} else {
					if (models[index] != null) {
						tiles[index] = (CanvasModel) models[index];
					}

					index++;
					state = 1;
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ip.T(" + (models != null ? "{...}" : "null") + ',' + (camera != null ? "{...}" : "null") + ',' + (lights != null ? "{...}" : "null") + ',' + level + ')');
		}
	}

	/**
	 * Clears the callback of slot index, the reverse of startThread. An index outside the slots
	 * array throws and is wrapped.
	 */
	final void stopThread(int index) {
		try {
			slots[index].setCallback((Runnable) null, 8190);
			stopCalls++;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ip.K(" + index + ')');
		}
	}

	/**
	 * Searches the first slotCount slots, comparing pendingTask by reference (==, not equals).
	 * Returns the first match, or null when no slot holds runnable.
	 */
	final ServerAddress findSlot(Runnable runnable) {
		boolean reentryGuard = client.reentryGuard;

		try {
			findCalls++;
			int index = 0;
			int state;
			if (reentryGuard) {
				state = 0;
			} else {
				state = 1;
			}

			while (true) {
				if (state != 0) {
					if (~index <= ~slotCount) {
						return null;
					}

					state = 0;
				} else {
					if (slots[index].pendingTask == runnable) {
						return slots[index];
					}

					index++;
					state = 1;
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ip.BA(" + (runnable != null ? "{...}" : "null") + ')');
		}
	}

	/**
	 * Rebuilds the handler for a canvas that already has an entry in entryCache, keyed by
	 * canvas.hashCode(). A canvas without an entry is left alone.
	 */
	final void bindCanvas(Canvas canvas) {
		try {
			bindCalls++;
			CanvasHandle handle = (CanvasHandler) this.entryCache.get(0, canvas.hashCode());
			if (handle == null) {
				return;
			}

			// The old handler is disposed before its replacement is created and stored under the
			// same key.
			handle.dispose(0);
			CanvasHandler canvasHandler = CanvasHandlers.create(canvas, (byte) 7);
			this.entryCache.put(canvasHandler, canvas.hashCode(), -128);
			// Only the active canvas, and only while no overlay is attached, takes the new
			// handler's width, height and pixels. resetClip then recomputes the clip for the new
			// size.
			if (canvas == this.canvas && this.overlayAttachment == null) {
				this.width = canvasHandler.width;
				this.canvasHandler = canvasHandler;
				this.pixels = canvasHandler.pixels;
				this.height = canvasHandler.height;
				this.resetClip();
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ip.J(" + (canvas != null ? "{...}" : "null") + ')');
		}
	}

	/**
	 * cols and rows go to the SceneTileRenderer constructor before the base coordinates.
	 */
	final SceneBase createScene(int baseX, int baseY, int[][] tiles, int[][] flags, int depth, int cols, int rows) {
		try {
			newSamplerCalls++;
			return new SceneTileRenderer(this, cols, rows, baseX, baseY, tiles, flags, depth);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ip.I(" + baseX + ',' + baseY + ',' + (tiles != null ? "{...}" : "null") + ',' + (flags != null ? "{...}" : "null") + ',' + depth + ',' + cols + ',' + rows + ')');
		}
	}

	/**
	 * Passes the current thread to the slot's setCallback. The draw methods later look up their
	 * slot with findSlot(Thread.currentThread()).
	 */
	final void startThread(int index) {
		try {
			startCalls++;
			slots[index].setCallback(Thread.currentThread(), 8190);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ip.V(" + index + ')');
		}
	}

	// Reduces a stack trace to one line: method names with their line numbers, followed by the first trace line
	static final String formatStackTrace(int mode, Throwable e) throws IOException {
		boolean reentryGuard = client.reentryGuard;
		try {
			traceCalls++;
			String prefix;
			// A WrappedThrowable adds its message followed by " | ", and its cause is the trace
			// that gets formatted.
			if (e instanceof WrappedThrowable) {
				WrappedThrowable wrapped = (WrappedThrowable) e;
				prefix = wrapped.message + " | ";
				e = wrapped.cause;
				if (reentryGuard) {
					prefix = "";
				}
			} else {
				prefix = "";
			}

			StringWriter writer = new StringWriter();
			PrintWriter printer = new PrintWriter(writer);
			e.printStackTrace(printer);
			printer.close();
			String trace = writer.toString();
			BufferedReader reader = new BufferedReader(new StringReader(trace));
			// The first printed line is the exception's own description. It goes at the end of the
			// result, and the loop reads only the frame lines after it.
			String firstLine = reader.readLine();
			// Any mode other than -1 also calls setState(-55), which nulls timestamps and, since
			// -55 <= 94, sets stateCode to 81.
			if (mode != -1) {
				setState(-55);
			}

			while (true) {
				String line = reader.readLine();
				if (line == null) {
					return prefix + "| " + firstLine;
				}

				// Characters 40 and 41 are '(' and ')'. The close paren is searched from openParen
				// + 1.
				int openParen = line.indexOf(40);
				int closeParen = line.indexOf(41, openParen - -1);
				String withoutArgs;
				if (openParen == -1) {
					withoutArgs = line;
					if (reentryGuard) {
						withoutArgs = line.substring(0, openParen);
					}
				} else {
					withoutArgs = line.substring(0, openParen);
				}

				// Dropping the argument part and keeping the text after the last space and the
				// last tab turns "\tat a.B.run(B.java:42)" into "a.B.run". A line with no '(' such
				// as "... 3 more" becomes "more".
				String trimmed = withoutArgs.trim();
				String afterSpace = trimmed.substring(1 + trimmed.lastIndexOf(32));
				String method = afterSpace.substring(1 + afterSpace.lastIndexOf('\t'));
				String entry = prefix + method;
				if (openParen != -1 && ~closeParen != 0) {
					// Adding 5 to the index of ".java:" keeps the colon, so the frame above
					// becomes "a.B.run:42". A location without ".java:", such as a native method,
					// gets no number.
					int javaIndex = line.indexOf(".java:", openParen);
					if (javaIndex >= 0) {
						entry = entry + line.substring(5 + javaIndex, closeParen);
					}
				}

				// Entries are joined by single spaces. A plain RuntimeException with one frame
				// gives "a.B.run:42 | java.lang.RuntimeException".
				prefix = entry + ' ';
				if (reentryGuard) {
					return prefix + "| " + firstLine;
				}
			}
		} catch (RuntimeException e1) {
			throw e1;
		}
	}

	/**
	 * Call counters. Each is incremented by one method of this class: for example, attachCalls on
	 * every return path of detachCanvas and bindCalls on each entry to bindCanvas.
	 */
	static int attachCalls;
	static int startCalls;
	static int shapeCalls;
	static int traceCalls;
	static int allocCalls;
	static int disabledCalls;
	static int newSamplerCalls;
	static int findCalls;
	static int aaCalls;
	static int layoutCalls;
	static int stopCalls;
	static int renderUnsortedCalls;
	static int newTileCalls;
	static int renderCalls;
	static int bindCalls;

	/**
	 * A non-null canvas with a handler in entryCache becomes the active canvas. A non-null canvas
	 * without a handler leaves everything unchanged. Null resets to having no canvas.
	 */
	final void detachCanvas(Canvas canvas) {
		try {
			if (canvas != null) {
				CanvasHandler canvasHandler = (CanvasHandler) this.entryCache.get(0, canvas.hashCode());
				if (canvasHandler == null) {
					attachCalls++;
					return;
				}

				this.canvasHandler = canvasHandler;
				this.canvas = canvas;
				// With an overlay attached, the canvas and handler are recorded but width, height
				// and pixels stay unchanged.
				if (this.overlayAttachment != null) {
					attachCalls++;
					return;
				}

				this.width = canvasHandler.width;
				this.height = canvasHandler.height;
				this.pixels = canvasHandler.pixels;
				this.resetClip();
				// With client.reentryGuard true, execution falls through to the reset below, so
				// the canvas just attached is cleared again.
				if (!client.reentryGuard) {
					attachCalls++;
					return;
				}
			}

			this.canvasHandler = null;
			this.canvas = null;
			// With no canvas, the size drops to 1 x 1 with no pixel array rather than to 0 x 0.
			if (this.overlayAttachment == null) {
				this.height = 1;
				this.width = 1;
				this.pixels = null;
				this.resetClip();
			}
			attachCalls++;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ip.W(" + (canvas != null ? "{...}" : "null") + ')');
		}
	}

	/**
	 * Always nulls timestamps. Arguments above 94 return before stateCode is set to 81.
	 */
	public static void setState(int state) {
		try {
			timestamps = null;
			if (state > 94) {
				return;
			}

			stateCode = 81;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ip.C(" + state + ')');
		}
	}

	/**
	 * Always returns false, counting each call in disabledCalls.
	 */
	final boolean isAvailable() {
		try {
			disabledCalls++;
			return false;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ip.S(" + ')');
		}
	}

	CanvasRenderer(Canvas canvas, Config config) {
		super(canvas, config);
	}

	/**
	 * Recomputes the view rectangle relative to the origin and copies the clip geometry into each
	 * slot's rasterizer. It reads slotCount, so the slots must already be allocated.
	 */
	final void updateViewport() {
		boolean reentryGuard = client.reentryGuard;

		try {
			// View bounds are clip bounds measured from the origin: originX 100 and clipLeft 20
			// give viewLeft -80.
			this.viewLeft = -this.originX + this.clipLeft;
			layoutCalls++;
			this.viewRight = -this.originX + this.clipRight;
			this.viewTop = -this.originY + this.clipTop;
			this.viewBottom = -this.originY + this.clipBottom;
			int row = 0;
			int state;
			if (reentryGuard) {
				state = 0;
			} else {
				state = 1;
			}

			while (true) {
				if (state != 0) {
					if (row >= this.slotCount) {
						// Every slot gets the buffer offset of each row in the clip area
						int offset = this.clipLeft + this.clipTop * this.width;
						int y = this.clipTop;
						int state2;
						if (reentryGuard) {
							state2 = 0;
						} else {
							state2 = 1;
						}

						while (true) {
							if (state2 == 0) {
								int column = 0;
								int state3;
								if (reentryGuard) {
									state3 = 0;
								} else {
									state3 = 1;
								}

								while (true) {
									if (state3 != 0) {
										if (this.slotCount <= column) {
											offset += this.width;
											y++;
											state2 = 1;
											break;
										}

										state3 = 0;
									} else {
										((RenderSlot) slots[column]).rasterizer.rowOffsets[-this.clipTop + y] = offset;
										column++;
										state3 = 1;
									}
								}
							} else {
								if (this.clipBottom <= y) {
									return;
								}

								state2 = 0;
							}
						}
					}

					state = 0;
				} else {
					Rasterizer rasterizer = ((RenderSlot) slots[row]).rasterizer;
					// The variable named row indexes slots. Each rasterizer gets the origin
					// relative to the clip corner, plus the clip height and width.
					rasterizer.centerX = -this.clipLeft + this.originX;
					rasterizer.height = -this.clipTop + this.clipBottom;
					rasterizer.clipWidth = this.clipRight - this.clipLeft;
					rasterizer.centerY = this.originY - this.clipTop;
					row++;
					state = 1;
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ip.EA(" + ')');
		}
	}

	/**
	 * Fills a Gouraud triangle on the current thread's rasterizer. fillGouraud receives the three
	 * y values first, then the three x values.
	 */
	final void drawTexturedQuad(int x0, int y0, int x1, int y1, int x2, int y2, int colour, int u, int v, int mode) {
		boolean reentryGuard = client.reentryGuard;

		try {
			aaCalls++;
			Rasterizer rasterizer = ((RenderSlot) this.findSlot(Thread.currentThread())).rasterizer;
			// defaultState is false while drawing and is set back to true on each normal return.
			// An exception from fillGouraud leaves it false.
			rasterizer.defaultState = false;
			rasterizer.clipEdges = true;
			int alpha = colour >>> -1925194472;
			// Mode 0, or mode 1 with alpha 255, draws with rasterizer alpha 0. Mode 1 with any
			// other alpha uses 255 - alpha, and mode 2 uses a fixed alpha of 128. Any other mode
			// throws IllegalArgumentException.
			if (~mode != -1 && (~mode != -2 || ~alpha != -256)) {
				if (~mode != -2) {
					if (~mode != -3) {
						throw new IllegalArgumentException();
					}

					rasterizer.fixedAlpha = true;
					rasterizer.alpha = 128;
					rasterizer.fillGouraud(y0, y1, y2, x0, x1, x2, colour, u, v);
					if (!reentryGuard) {
						rasterizer.defaultState = true;
						return;
					}
				}

				rasterizer.alpha = -alpha + 255;
				rasterizer.fixedAlpha = false;
				rasterizer.fillGouraud(y0, y1, y2, x0, x1, x2, colour, u, v);
				if (reentryGuard) {
					rasterizer.alpha = 0;
					rasterizer.fixedAlpha = false;
					rasterizer.fillGouraud(y0, y1, y2, x0, x1, x2, colour, u, v);
				}
			} else {
				rasterizer.alpha = 0;
				rasterizer.fixedAlpha = false;
				rasterizer.fillGouraud(y0, y1, y2, x0, x1, x2, colour, u, v);
			}

			rasterizer.defaultState = true;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ip.AA(" + x0 + ',' + y0 + ',' + x1 + ',' + y1 + ',' + x2 + ',' + y2 + ',' + colour + ',' + u + ',' + v + ',' + mode + ')');
		}
	}

	/**
	 * Draws a thick line from (x0, y0) to (x1, y1) as a quadrilateral made of two flat triangles,
	 * with the thickness taken from scale.
	 */
	final void drawTriangle(int x0, int y0, int x1, int y1, int colour, int scale, int mode) {
		boolean reentryGuard = client.reentryGuard;

		try {
			shapeCalls++;
			Rasterizer rasterizer = ((RenderSlot) this.findSlot(Thread.currentThread())).rasterizer;
			int dx = x1 - x0;
			int dy = y1 - y0;
			// ~dx > -1 means dx < 0, so adx and ady are absolute values and length becomes the
			// larger of the two. A zero-length line draws nothing.
			int adx = ~dx > -1 ? -dx : dx;
			int ady = ~dy > -1 ? -dy : dy;
			int length = adx;
			if (~length > ~ady) {
				length = ady;
			}

			if (length == 0) {
				return;
			}

			// Both steps are fixed-point: each delta is shifted left and divided by the major-axis
			// length. The longer axis therefore gets the full unit and the other axis a fraction
			// of it.
			int stepX = (dx << 707127440) / length;
			int stepY = (dy << -721739632) / length;
			int ex = dx + (stepX >> 33732976);
			int ey = dy + (stepY >> 576012304);
			// Negating one step makes (stepY, stepX) perpendicular to the line. ox/oy and px/py
			// scale that perpendicular by scale to offset the edges on each side.
			if (~stepY < ~stepX) {
				stepY = -stepY;
				if (reentryGuard) {
					stepX = -stepX;
				}
			} else {
				stepX = -stepX;
			}

			int ox = stepY * scale >> 883558257;
			int oy = 1 + scale * stepY >> 297519985;
			int px = stepX * scale >> 17627313;
			int py = scale * stepX + 1 >> 1132935057;
			// Coordinates are made relative to the rasterizer's offset. Corners a and b sit on
			// either side of the start and c and d on either side of the end, and the quad is
			// filled as triangles a-b-c and a-c-d.
			x0 -= rasterizer.getOffsetX();
			y0 -= rasterizer.getOffsetY();
			int ax = ox + x0;
			int bx = -oy + x0;
			int cx = x0 + (ex + -oy);
			int dxx = ex + x0 - -ox;
			int ay = px + y0;
			int by = -py + y0;
			int cy = y0 + ey + -py;
			int dyy = px + (y0 + ey);
			// Mode 0 is opaque and mode 1 sets alpha to 255 minus the shifted colour. Any other
			// mode throws IllegalArgumentException.
			if (mode != 0) {
				if (~mode != -2) {
					throw new IllegalArgumentException();
				}

				rasterizer.alpha = -(colour >>> 968480440) + 255;
				if (reentryGuard) {
					rasterizer.alpha = 0;
				}
			} else {
				rasterizer.alpha = 0;
			}

			// Edge clipping is switched on for a triangle only when one of its x values lies
			// outside 0..clipWidth.
			rasterizer.clipEdges = ax < 0 || rasterizer.clipWidth < ax || ~bx > -1 || ~bx < ~rasterizer.clipWidth || ~cx > -1 || ~cx < ~rasterizer.clipWidth;
			rasterizer.fillFlat(ay, by, cy, ax, bx, cx, colour);
			rasterizer.clipEdges = ax < 0 || rasterizer.clipWidth < ax || ~cx > -1 || ~cx < ~rasterizer.clipWidth || dxx < 0 || rasterizer.clipWidth < dxx;
			rasterizer.fillFlat(ay, cy, dyy, ax, cx, dxx, colour);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ip.D(" + x0 + ',' + y0 + ',' + x1 + ',' + y1 + ',' + colour + ',' + scale + ',' + mode + ')');
		}
	}

}
