/**
 * Base for a renderable model whose subclasses supply the drawing and transform primitives, while
 * the final methods here turn tile frame data into calls on them. drawFace, drawFaceAt and
 * drawModel look up a TileFrame and its ColorTable, optionally pair it with a next frame sharing
 * the same table, and feed both to drawVertices, which blends per-part deltas and hands each to
 * applyOrientation; that rotates by the orientation and dispatches to drawSpans or
 * drawTexturedTriangle. Each of these passes, like drawFaces, checks isReady first and ends with
 * one commitBatch. drawQuad instead tilts and lifts the model to fit four sampled corner values of
 * a scene.
 */
abstract class ModelHandle
{

	/**
	 * Called once at the end of each face-drawing pass, after every per-part call for that pass
	 * has been issued.
	 */
	abstract void commitBatch();

	/**
	 * Samples the scene at the four corners of a width by height rectangle centred on centerX,
	 * centerY, then derives a yaw from the front-to-back difference, a roll from the left-to-right
	 * difference, and a vertical offset from the corners relative to baseHeight.
	 */
	final void drawQuad(int baseHeight,SceneBase scene,int maxYaw,int centerX,int height,int centerY,int maxRoll,int width,int reserved)
	{
		try
		{
			ModelHandle.quadCounter += 1L;
			int minTop = 0;
			int minBottom = 0;
			int topLeft = scene.indexOfY(centerX - width / 2,centerY - height / 2);
			int topRight = scene.indexOfY(centerX + width / 2,centerY - height / 2);
			int bottomLeft = scene.indexOfY(centerX - width / 2,centerY + height / 2);
			int bottomRight = scene.indexOfY(centerX + width / 2,centerY + height / 2);
			// Each edge uses the lower of its two corners, so a single raised corner does not tilt
			// the model.
			minTop = Math.min(topLeft,topRight);
			minBottom = Math.min(bottomLeft,bottomRight);
			int minRight = Math.min(bottomRight,topRight);
			if(height != 0)
			{
				// Multiplying radians by 2607.59..., which is 16384 divided by two pi, gives an
				// angle on a 16384-unit circle; the mask below wraps negative results into
				// 0..16383, so values above 8192 stand for tilts the other way.
				int yaw = (int) (2607.5945876176133 * Math.atan2(minTop - minBottom,height));
				yaw &= 16383;
				if(yaw != 0)
				{
					// A maxYaw of zero means no limit. Otherwise the angle is clamped on both
					// sides of zero: with maxYaw 512, a raw angle of -1000 wraps to 15384, which
					// is below 16384 - 512 = 15872 and becomes 15872, that is -512.
					if(maxYaw != 0)
					{
						if(yaw > 8192)
						{
							if(yaw < 16384 - maxYaw)
								yaw = 16384 - maxYaw;
						}
						else if(yaw > maxYaw)
							yaw = maxYaw;
					}
					// setYaw is only called for a nonzero angle, and the whole step is skipped
					// when height is zero.
					setYaw(yaw);
				}
			}

			int minLeft = Math.min(bottomLeft,topLeft);
			if(width != 0)
			{
				// Same conversion and clamping as the yaw, using the left edge minus the right
				// edge over the width, with maxRoll as the limit.
				int roll = (int) (Math.atan2(minLeft - minRight,width) * 2607.5945876176133);
				roll &= 16383;
				if(roll != 0)
				{
					if(maxRoll != 0)
					{
						if(roll > 8192)
						{
							if(roll < 16384 - maxRoll)
								roll = 16384 - maxRoll;
						}
						else if(roll > maxRoll)
							roll = maxRoll;
					}
					setRoll(roll);
				}
			}
			// Keeps the smaller of the two diagonal sums: corners 100, 110, 120, 90 for topLeft,
			// topRight, bottomLeft, bottomRight give sums 190 and 230, so 190 is kept, halved to
			// 95, and with baseHeight 80 the model moves by 15.
			int heightSum = bottomRight + topLeft;
			if(heightSum > bottomLeft + topRight)
				heightSum = bottomLeft + topRight;
			// the shift amount reduces to 1, so this halves the sum
			int offset = (heightSum >> -616591135) - baseHeight;
			// No setPosition call happens when the halved sum equals baseHeight.
			if(offset != 0)
				setPosition(0,offset,0);
		}
		catch(RuntimeException runtimeexception)
		{
			// Wraps and rethrows any failure with the call's arguments, object arguments shown
			// only as {...} or null; the other final methods do the same.
			throw ErrorWrapper.wrapException(runtimeexception,("r.R(" + baseHeight + ',' + (scene != null ? "{...}" : "null") + ',' + maxYaw + ',' + centerX + ',' + height + ',' + centerY + ',' + maxRoll + ',' + width + ',' + reserved + ')'));
		}
	}

	abstract void applyTransform(Camera camera,Light light,int x,int y);

	abstract void setOffset(short x,short y);

	/**
	 * Draws one frame of the region, optionally blended toward a frame of nextRegion, passing the
	 * caller's mask, orientation and extra array through to each part; a tileIndex of -1 draws
	 * nothing.
	 */
	final void drawFace(int nextTileIndex,MapRegion region,boolean flag,int tileIndex,int[] extra,int duration,int orientation,int mask,MapRegion nextRegion,byte check,int step)
	{
		try
		{
			ModelHandle.faceCounter += 1L;
			if(tileIndex != -1)
			{
				// Nothing is drawn or committed while the model is not ready.
				if(!isReady())
					return;
				TileFrame tile = region.tiles[tileIndex];
				ColorTable table = tile.table;
				if(check != 44)
					setState(48);
				TileFrame nextTile = null;
				// The next frame is only usable when it indexes the same ColorTable; otherwise it
				// is dropped and drawVertices draws the first frame without blending.
				if(nextRegion != null)
				{
					nextTile = nextRegion.tiles[nextTileIndex];
					if(nextTile.table != table)
						nextTile = null;
				}
				// No part mask is given, so every part of the frame is drawn in this single pass.
				drawVertices(false,step,table,tile,mask,5852,duration,orientation,(boolean[])null,flag,extra,nextTile);
				commitBatch();
			}
		}
		catch(RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception,("r.AA(" + nextTileIndex + ',' + (region != null ? "{...}" : "null") + ',' + flag + ',' + tileIndex + ',' + (extra != null ? "{...}" : "null") + ',' + duration + ',' + orientation + ',' + mask + ',' + (nextRegion != null ? "{...}" : "null") + ',' + check + ',' + step + ')'));
		}
	}

	abstract void blitLayer(int x,int z,SceneBase scene,SceneBase otherScene,int offset,int size,int flags);

	/**
	 * Returns false for any ISO control character, true when CharFilter accepts it or when it
	 * occurs in AllowedChars.symbols or ExtraChars.symbols, checked in that order with linear
	 * scans, and false otherwise.
	 */
	static final boolean isAllowedChar(byte check,char c)
	{
		try
		{
			ModelHandle.charCounter += 1L;
			if(Character.isISOControl(c))
				return false;
			// throws for check values close to 42
			int guard = -107 / ((check - 42) / 47);
			if(CharFilter.accepts((byte) -58,c))
				return true;
			for(char element : AllowedChars.symbols)
			{
				if(c == element)
					return true;
			}
			for(char element : ExtraChars.symbols)
			{
				if(c == element)
					return true;
			}
			return false;
		}
		catch(RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception,("r.F(" + check + ',' + c + ')'));
		}
	}

	/**
	 * Draws a frame in up to two passes split by partMask: the first pass covers parts whose mask
	 * entry is false, the second parts whose entry is true, each with its own region, frame, step
	 * and duration. Parts of type 0 are drawn in both passes regardless of the mask.
	 */
	final void drawModel(MapRegion nextRegion,int tileIndex,byte check,int step,MapRegion secondRegion,int nextTileIndex,boolean flag,int secondTileIndex,int secondStep,boolean[] partMask,int secondDuration,MapRegion region,int duration,int secondNextTileIndex,MapRegion secondNextRegion)
	{
		try
		{
			ModelHandle.modelCounter += 1L;
			if(tileIndex == -1)
				return;
			// Without a mask or a second frame the work reduces to a single full pass through
			// drawFaceAt, which runs its own ready check and commit.
			if(partMask == null || secondTileIndex == -1)
			{
				drawFaceAt(0,nextRegion,flag,16384,region,tileIndex,duration,nextTileIndex,step);
				return;
			}
			if(!isReady())
				return;
			TileFrame tile = region.tiles[tileIndex];
			ColorTable table = tile.table;
			TileFrame nextTile = null;
			if(nextRegion != null)
			{
				nextTile = nextRegion.tiles[nextTileIndex];
				if(nextTile.table != table)
					nextTile = null;
			}
			if(check <= 108)
				ModelHandle.stateCounter = 90;
			// Mask 65535 makes every part in this pass go through drawSpans rather than
			// drawTexturedTriangle.
			drawVertices(false,step,table,tile,65535,5852,duration,0,partMask,flag,(int[])null,nextTile);
			TileFrame secondTile = secondRegion.tiles[secondTileIndex];
			TileFrame secondNextTile = null;
			if(secondNextRegion != null)
			{
				secondNextTile = secondNextRegion.tiles[secondNextTileIndex];
				if(secondNextTile.table != table)
					secondNextTile = null;
			}
			// A type-0 drawSpans call with an empty group is issued between the two passes, after
			// the first and before the second.
			drawSpans(0,new int[0],0,0,0,0,flag);
			drawVertices(true,secondStep,secondTile.table,secondTile,65535,5852,secondDuration,0,partMask,flag,(int[])null,secondNextTile);
			// Both passes share this one commitBatch.
			commitBatch();
		}
		catch(RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception,("r.P(" + (nextRegion != null ? "{...}" : "null") + ',' + tileIndex + ',' + check + ',' + step + ',' + (secondRegion != null ? "{...}" : "null") + ',' + nextTileIndex + ',' + flag + ',' + secondTileIndex + ',' + secondStep + ',' + (partMask != null ? "{...}" : "null") + ',' + secondDuration + ',' + (region != null ? "{...}" : "null") + ',' + duration + ',' + secondNextTileIndex + ',' + (secondNextRegion != null ? "{...}" : "null") + ')'));
		}
	}

	/**
	 * Walks the parts of a frame and sends each one's deltas to applyOrientation. When a next
	 * frame and a nonzero step are given, it merges the index lists of both frames, which only
	 * works if each list is ascending, and blends each part from the first frame toward the next
	 * by step over duration; otherwise it replays the first frame as stored. partMask and
	 * secondPass pick which parts this pass draws.
	 */
	private final void drawVertices(boolean secondPass,int step,ColorTable table,TileFrame tile,int mask,int check,int duration,int orientation,boolean[] partMask,boolean flag,int[] extra,TileFrame nextTile)
	{
		try
		{
			if(check != 5852)
				ModelHandle.clipCounter = -93;
			ModelHandle.vertexCounter += 1L;
			if(nextTile != null && step != 0)
			{
				int tilePos = 0;
				int nextPos = 0;
				// Two cursors advance through tile.indices and nextTile.indices as each matching
				// ColorTable index is reached; a part present in only one frame blends against the
				// default values set below.
				for(int index = 0;index < table.count;index++)
				{
					boolean inTile = false;
					if(tile.count > tilePos && tile.indices[tilePos] == index)
						inTile = true;
					boolean inNext = false;
					if(nextTile.count > nextPos && index == nextTile.indices[nextPos])
						inNext = true;
					if(inTile || inNext)
					{
						// Skipped parts still advance both cursors, so the merge stays aligned for
						// later indices.
						if(partMask != null && partMask[index] != secondPass && table.types[index] != 0)
						{
							if(inNext)
								nextPos++;
							if(inTile)
								tilePos++;
						}
						else
						{
							int base = 0;
							int type = table.types[index];
							// A part missing from a frame defaults to 128 on each axis for types 3
							// and 10 and to 0 for the others, with no origin and no flags.
							if(type == 3 || type == 10)
								base = 128;
							short tileY = (short) base;
							short tileX = (short) base;
							short tileOrigin = -1;
							byte tileFlags = 0;
							short tileZ = (short) base;
							if(inTile)
							{
								tileY = tile.deltaY[tilePos];
								tileOrigin = tile.origins[tilePos];
								tileFlags = tile.flags[tilePos];
								tileX = tile.deltaX[tilePos];
								tileZ = tile.deltaZ[tilePos];
								tilePos++;
							}
							short nextX = (short) base;
							short nextY = (short) base;
							byte nextFlags = 0;
							short nextZ = (short) base;
							short nextOrigin = -1;
							if(inNext)
							{
								nextY = nextTile.deltaY[nextPos];
								nextOrigin = nextTile.origins[nextPos];
								nextFlags = nextTile.flags[nextPos];
								nextX = nextTile.deltaX[nextPos];
								nextZ = nextTile.deltaZ[nextPos];
								nextPos++;
							}
							// An origin entry is applied first as a type-0 call with zero deltas
							// on the origin's group, taken from the first frame when it has one,
							// else from the next frame.
							if(tileOrigin != -1)
								applyOrientation(extra,0,-4,0,0,table.groups[tileOrigin],orientation,mask & table.masks[tileOrigin],0,flag);
							else if(nextOrigin != -1)
								applyOrientation(extra,0,-4,0,0,table.groups[nextOrigin],orientation,mask & table.masks[nextOrigin],0,flag);
							int x;
							int z;
							int y;
							// Blending is off when the first frame sets flag bit 0x2 or the next
							// frame sets bit 0x1; the part then uses the first frame's values
							// unchanged.
							if((tileFlags & 0x2) == 0 && (nextFlags & 0x1) == 0)
							{
								// Type 2 values are angles on a 16384-unit circle, so each
								// difference is wrapped into -8192..8191 to blend the short way
								// round: tileX 16000 to nextX 200 gives a difference of 584, and
								// at step 1 of duration 2 x becomes 16292. A duration of zero ends
								// in an ArithmeticException, which the catch block wraps.
								if(type == 2)
								{
									int diffX = nextX - tileX & 16383;
									int diffY = nextY - tileY & 16383;
									int diffZ = nextZ - tileZ & 16383;
									if(diffX >= 8192)
										diffX -= 16384;
									if(diffY >= 8192)
										diffY -= 16384;
									if(diffZ >= 8192)
										diffZ -= 16384;
									y = tileY + diffY * step / duration & 16383;
									x = tileX + diffX * step / duration & 16383;
									z = tileZ + diffZ * step / duration & 16383;
								}
								else if(type == 9)
								{
									int diffX = nextX - tileX & 16383;
									if(diffX >= 8192)
										diffX -= 16384;
									x = tileX + diffX * step / duration & 16383;
									z = 0;
									y = 0;
								}
								else if(type == 7)
								{
									// Type 7 wraps x on a 64-unit circle, so a difference of 40
									// becomes -24, while y and z blend linearly.
									int diffX = nextX - tileX & 63;
									if(diffX >= 32)
										diffX -= 64;
									x = tileX + diffX * step / duration & 63;
									y = tileY + (nextY - tileY) * step / duration;
									z = tileZ + (nextZ - tileZ) * step / duration;
								}
								else
								{
									// All other types blend linearly with integer division, which
									// truncates toward zero.
									y = tileY + (nextY - tileY) * step / duration;
									x = tileX + (nextX - tileX) * step / duration;
									z = tileZ + (nextZ - tileZ) * step / duration;
								}
							}
							else
							{
								x = tileX;
								y = tileY;
								z = tileZ;
							}
							applyOrientation(extra,y,-4,x,z,table.groups[index],orientation,mask & table.masks[index],type,flag);
						}
					}
				}
			}
			else
			{
				// Single-frame path: each listed part is drawn from its stored deltas, with the
				// same mask filter as the blended path.
				for(int pos = 0;pos < tile.count;pos++)
				{
					int index = tile.indices[pos];
					if(partMask == null || partMask[index] == secondPass || table.types[index] == 0)
					{
						int origin = tile.origins[pos];
						if(origin != -1)
							applyOrientation(extra,0,check - 5856,0,0,table.groups[origin],orientation,mask & table.masks[origin],0,flag);
						applyOrientation(extra,tile.deltaY[pos],-4,tile.deltaX[pos],tile.deltaZ[pos],table.groups[index],orientation,mask & table.masks[index],table.types[index],flag);
					}
				}
			}
		}
		catch(RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception,("r.K(" + secondPass + ',' + step + ',' + (table != null ? "{...}" : "null") + ',' + (tile != null ? "{...}" : "null") + ',' + mask + ',' + check + ',' + duration + ',' + orientation + ',' + (partMask != null ? "{...}" : "null") + ',' + flag + ',' + (extra != null ? "{...}" : "null") + ',' + (nextTile != null ? "{...}" : "null") + ')'));
		}
	}

	abstract void drawEdge(int type,int x,int y,int z);

	abstract void drawTexturedTriangle(int type,int[] group,int deltaX,int deltaY,int deltaZ,boolean flag,int mask,int[] extra);

	/**
	 * Draws one frame, optionally blended toward a frame from nextRegion, sending every part
	 * through drawSpans with the given orientation; a tileIndex of -1 or a model that is not ready
	 * draws nothing.
	 */
	final void drawFaceAt(int orientation,MapRegion nextRegion,boolean flag,int check,MapRegion region,int tileIndex,int duration,int nextTileIndex,int step)
	{
		try
		{
			ModelHandle.edgeCounter += 1L;
			if(tileIndex == -1)
				return;
			if(!isReady())
				return;
			TileFrame tile = region.tiles[tileIndex];
			ColorTable table = tile.table;
			TileFrame nextTile = null;
			if(nextRegion != null)
			{
				nextTile = nextRegion.tiles[nextTileIndex];
				if(nextTile.table != table)
					nextTile = null;
			}
			if(check != 16384)
				drawModel((MapRegion) null,127,(byte) -97,13,(MapRegion) null,-73,true,-75,33,(boolean[]) null,69,(MapRegion) null,-117,127,(MapRegion) null);
			drawVertices(false,step,table,tile,65535,5852,duration,orientation,(boolean[]) null,flag,(int[]) null,nextTile);
			commitBatch();
		}
		catch(RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception,("r.T(" + orientation + ',' + (nextRegion != null ? "{...}" : "null") + ',' + flag + ',' + check + ',' + (region != null ? "{...}" : "null") + ',' + tileIndex + ',' + duration + ',' + nextTileIndex + ',' + step + ')'));
		}
	}

	abstract void setYaw(int yaw);

	/**
	 * Rotates a part's deltas by quarter turns for orientation 1, 2 or 3, with rules that depend
	 * on type, then draws it; other orientations leave the deltas as they are. Types 0 and 1
	 * rotate as a point, so orientation 1 turns x 10, z 3 into x 3, z -10; type 2 rotates the same
	 * way but stays masked to 0..16383; type 3 only swaps x and z for orientations 1 and 3.
	 */
	private final void applyOrientation(int[] extra,int deltaY,int check,int deltaX,int deltaZ,int[] group,int orientation,int mask,int type,boolean flag)
	{
		try
		{
			if(orientation == 1)
			{
				if(type == 0 || type == 1)
				{
					int temp = -deltaX;
					deltaX = deltaZ;
					deltaZ = temp;
				}
				else if(type == 3)
				{
					int temp = deltaX;
					deltaX = deltaZ;
					deltaZ = temp;
				}
				else if(type == 2)
				{
					int temp = deltaX;
					deltaX = -deltaZ & 16383;
					deltaZ = temp & 16383;
				}
			}
			else if(orientation == 2)
			{
				if(type == 0 || type == 1)
				{
					deltaZ = -deltaZ;
					deltaX = -deltaX;
				}
				else if(type == 2)
				{
					deltaX = -deltaX & 16383;
					deltaZ = -deltaZ & 16383;
				}
			}
			else if(orientation == 3)
			{
				if(type == 0 || type == 1)
				{
					int temp = deltaX;
					deltaX = -deltaZ;
					deltaZ = temp;
				}
				else if(type == 3)
				{
					int temp = deltaX;
					deltaX = deltaZ;
					deltaZ = temp;
				}
				else if(type == 2)
				{
					int temp = deltaX;
					deltaX = deltaZ & 16383;
					deltaZ = -temp & 16383;
				}
			}
			ModelHandle.orientCounter += 1L;
			// Only a check of -4 draws; any other value returns after the rotation with nothing
			// drawn.
			if(check != -4)
				return;
			// A full mask of 65535 goes to drawSpans with the orientation; any narrower mask goes
			// to drawTexturedTriangle along with the extra array.
			if(mask == 65535)
			{
				drawSpans(type,group,deltaX,deltaY,deltaZ,orientation,flag);
				return;
			}
			drawTexturedTriangle(type,group,deltaX,deltaY,deltaZ,flag,mask,extra);
		}
		catch(RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception,("r.J(" + (extra != null ? "{...}" : "null") + ',' + deltaY + ',' + check + ',' + deltaX + ',' + deltaZ + ',' + (group != null ? "{...}" : "null") + ',' + orientation + ',' + mask + ',' + type + ',' + flag + ')'));
		}
	}

	abstract void setRoll(int roll);


	abstract void setLayer(int layer);

	abstract void setMode(int mode);

	abstract Effect[] getModels();

	abstract void flush();

	abstract void setState(int state);

	abstract ModelRequest applyMatrix(ModelRequest request);

	/**
	 * Sends every enabled part of one frame to drawEdge, with no blending, orientation or mask,
	 * preceded by a zeroed type-0 drawEdge for parts that carry an origin, then commits once.
	 */
	final void drawFaces(int check,int tileIndex,MapRegion region)
	{
		try
		{
			ModelHandle.batchCounter += 1L;
			if(tileIndex != -1)
			{
				if(!isReady())
					return;
				TileFrame tile = region.tiles[tileIndex];
				ColorTable table = tile.table;
				for(int pos = 0;pos < tile.count;pos++)
				{
					int index = tile.indices[pos];
					if(table.enabled[index])
					{
						if(tile.origins[pos] != -1)
							drawEdge(0,0,0,0);
						drawEdge(table.types[index],tile.deltaX[pos],tile.deltaY[pos],tile.deltaZ[pos]);
					}
				}
				commitBatch();
				if(check != -1)
					isReady();
			}
		}
		catch(RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception,("r.B(" + check + ',' + tileIndex + ',' + (region != null ? "{...}" : "null") + ')'));
		}
	}

	abstract void setBounds(short min,short max);

	/**
	 * Scans EntityList.entries from first through next until the list ends, returning true at the
	 * first entry whose id equals the given id and whose value ServerTable.isValid accepts; every
	 * entry is cast to ContextHolder.
	 */
	static final boolean hasCachedEntry(int id,int check)
	{
		try
		{
			if(check != 16383)
				ModelHandle.stateCounter = -77;
			ModelHandle.hitCounter += 1L;
			for(ContextHolder hold = (ContextHolder) EntityList.entries.first((byte) -112);hold != null;hold = (ContextHolder) EntityList.entries.next((byte) -101))
			{
				if(ServerTable.isValid(hold.value,(byte) 2) && hold.id == (long) id)
					return true;
			}
			return false;
		}
		catch(RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception,("r.CA(" + id + ',' + check + ')'));
		}
	}


	abstract void reset();

	abstract boolean tryAttach(int x,int y,Camera camera,boolean flag);

	abstract int getFlags();

	abstract VertexEffector[] getTextures();

	abstract int getHeight();

	abstract int getDepth();

	abstract int getOffsetX();

	abstract int getOffsetY();

	abstract int getOffsetZ();

	abstract boolean isVisible();

	abstract int getPivot();

	abstract int getLength();

	/**
	 * Checked before each face-drawing pass; when it returns false that pass draws and commits
	 * nothing.
	 */
	abstract boolean isReady();

	public ModelHandle()
	{
		/* empty */
	}

	abstract void setPivot(int x,int y,int z);

	abstract void copyFrom(ModelHandle renderer,int rotation,int stretchX,int stretchY,boolean isStatic);
	abstract void fillRect(int x,int y,int width,int height);

	abstract int getScale();
	abstract void setClipMode(int mode);

	abstract void setAlpha(int alpha);

	abstract void prepare(Camera camera,Light light,int level);

	/**
	 * Receives parts whose mask is 65535 from applyOrientation, and the separator call made
	 * between the two passes of drawModel.
	 */
	abstract void drawSpans(int type,int[] group,int deltaX,int deltaY,int deltaZ,int orientation,boolean flag);

	abstract ModelHandle derive(byte check, int value, boolean flag);

	abstract int getWidth();

	/**
	 * drawQuad calls this with only a vertical offset, x and z left at zero.
	 */
	abstract void setPosition(int x,int y,int z);

	static int lastFaceId = -1;

	static int clipCounter = 0;

	/**
	 * Per-method call counters, each bumped once on entry to its final method, except
	 * orientCounter, which applyOrientation bumps after its rotation step.
	 */
	static int batchCounter;
	static int spanCounter;
	static int hitCounter;

	static int edgeCounter;

	static int quadCounter;

	static int stateCounter;

	static int modelCounter;

	static int faceCounter;

	static int orientCounter;

	static int charCounter;

	static int vertexCounter;

    void addFrame(int arg0, AnimationSet arg1, boolean arg2, int arg3, int[] arg4, int arg5, int arg6, int arg7, AnimationSet arg8, byte arg9, int arg10) {
        // No caller shows more.
    }

    void applyAnimation(int arg0, AnimationSequence arg1, boolean arg2, int arg3, AnimationSequence arg4, int arg5, int arg6, int arg7, int arg8) {
        // No caller shows more.
    }

    void applyDualAnimation(AnimationSequence arg0, int arg1, byte arg2, int arg3, AnimationSequence arg4, int arg5, boolean arg6, int arg7, int arg8, int arg9, int arg10, AnimationSequence arg11, int arg12, int arg13, AnimationSequence arg14) {
        // No caller shows more.
    }

    void draw(Camera arg0, Integer arg1, int arg2) {
        // No caller shows more.
    }

    void drawFaceAt(int arg0, AnimationFrameSet arg1, boolean arg2, int arg3, AnimationFrameSet arg4, int arg5, int arg6, int arg7, int arg8) {
        // No caller shows more.
    }


    /**
     * Returns null here, so callers get no array unless a subclass overrides it.
     */
    Overlay[] getOverlays() {
        // No caller shows more.
        return null;
    }

    ModelPart[] getParts() {
        // No caller shows more.
        return null;
    }

    static int c;
}
