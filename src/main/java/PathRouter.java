/**
 * Holds three unrelated routines that share static state. processPackets reads a bit-packed stream
 * in four passes over two index lists, sends each index to an update reader or skips it, and then
 * rebuilds both lists from ObjectTable.entries. floodFill does a breadth-first walk over the
 * current plane's cells from a start cell, tags reached cells with a mark byte, and widens five
 * per-slot bound arrays for cells that fill an upper plane. linkNodes and replace splice nodes
 * into doubly linked lists. Each method rethrows any RuntimeException through ErrorWrapper with a
 * short signature string.
 */
final class PathRouter {
   /**
    * Counts floodFill calls; it is incremented on entry, before either early return.
    */
   static int flushCount;

   /**
    * Each pass opens bit access, walks its index list and closes bit access with endBitAccess(8);
    * a pass must end with skip at zero or it throws. The passes run in a fixed order: active
    * indices with flag bit 0 clear, active with bit 0 set, free indices with bit 0 set, then free
    * with bit 0 clear.
    */
   static final void processPackets(PacketBuffer buffer, boolean mode) {
      boolean guard = client.reentryGuard;

      try {
         // Incremented once per call; the shown code never decrements it.
         callDepth++;
         buffer.beginBitAccess(false);
         // Counts the entries still to be skipped without reading any bits. A run started by a
         // skip count can span several entries in the same pass.
         int skip = 0;

         for(int pos = 0; pos < DecodeState.activeCount; ++pos) {
            int index = Empty.activeIndices[pos];
            // Only entries whose bit 0 is clear belong to this pass; the next pass handles those
            // with bit 0 set.
            if ((Collider.flags[index] & 1) == 0) {
               if (skip > 0) {
                  --skip;
                  // Bit 1 marks an entry as skipped this time. The shift at the end of the method
                  // turns it into bit 0, so the entry moves to the other pass on the next call.
                  Collider.flags[index] = (byte)BitUtil.or(Collider.flags[index], 2);
                  if (!guard) {
                     continue;
                  }
               }

               // ~v == -1 holds only when v is 0, so a 0 bit means a run of skips follows and a 1
               // bit means an update follows. Example: if readSkipCount returns 3, this entry and
               // the next three eligible entries get bit 1 and no update, and skip returns to 0.
               if (~buffer.readBits(592256579, 1) == -1) {
                  skip = VertexAttribute.readSkipCount(-127, buffer);
                  Collider.flags[index] = (byte)BitUtil.or(Collider.flags[index], 2);
                  if (guard) {
                     Projectile2.readUpdate(-1986155574, buffer, index);
                  }
               } else {
                  Projectile2.readUpdate(-1986155574, buffer, index);
               }
            }
         }

         // A non-zero skip here means the stream asked for more skips than there were entries
         // left, so the data is rejected.
         buffer.endBitAccess(8);
         if (skip != 0) {
            throw new RuntimeException("nsn0");
         } else {
            // Only this pass passes the caller's mode to beginBitAccess; the other three pass
            // false.
            buffer.beginBitAccess(mode);

            for(int pos = 0; pos < DecodeState.activeCount; ++pos) {
               int index = Empty.activeIndices[pos];
               if ((Collider.flags[index] & 1) != 0) {
                  if (skip > 0) {
                     Collider.flags[index] = (byte)BitUtil.or(Collider.flags[index], 2);
                     --skip;
                     if (!guard) {
                        continue;
                     }
                  }

                  if (~buffer.readBits(592256579, 1) == -1) {
                     skip = VertexAttribute.readSkipCount(-89, buffer);
                     Collider.flags[index] = (byte)BitUtil.or(Collider.flags[index], 2);
                     if (guard) {
                        Projectile2.readUpdate(-1986155574, buffer, index);
                     }
                  } else {
                     Projectile2.readUpdate(-1986155574, buffer, index);
                  }
               }
            }

            buffer.endBitAccess(8);
            if (skip != 0) {
               throw new RuntimeException("nsn1");
            } else {
               buffer.beginBitAccess(false);

               for(int pos = 0; pos < RegionIndex.freeCount; ++pos) {
                  int index = FreeIndexList.indices[pos];
                  if ((1 & Collider.flags[index]) != 0) {
                     // ~skip < -1 is the same test as skip > 0.
                     if (~skip < -1) {
                        Collider.flags[index] = (byte)BitUtil.or(Collider.flags[index], 2);
                        --skip;
                        if (!guard) {
                           continue;
                        }
                     }

                     // Free indices use EntityHolder.readEntry instead of Projectile2.readUpdate.
                     // Bit 1 is set only when readEntry returns true.
                     if (buffer.readBits(592256579, 1) == 0) {
                        skip = VertexAttribute.readSkipCount(-123, buffer);
                        Collider.flags[index] = (byte)BitUtil.or(Collider.flags[index], 2);
                        if (!guard) {
                           continue;
                        }
                     }

                     if (EntityHolder.readEntry(82, index, buffer)) {
                        Collider.flags[index] = (byte)BitUtil.or(Collider.flags[index], 2);
                     }
                  }
               }

               buffer.endBitAccess(8);
               // ~skip != -1 is the same test as skip != 0.
               if (~skip != -1) {
                  throw new RuntimeException("nsn2");
               } else {
                  buffer.beginBitAccess(false);

                  for(int pos = 0; pos < RegionIndex.freeCount; ++pos) {
                     int index = FreeIndexList.indices[pos];
                     if ((1 & Collider.flags[index]) == 0) {
                        if (skip > 0) {
                           Collider.flags[index] = (byte)BitUtil.or(Collider.flags[index], 2);
                           --skip;
                           if (!guard) {
                              continue;
                           }
                        }

                        if (buffer.readBits(592256579, 1) == 0) {
                           skip = VertexAttribute.readSkipCount(-89, buffer);
                           Collider.flags[index] = (byte)BitUtil.or(Collider.flags[index], 2);
                           if (!guard) {
                              continue;
                           }
                        }

                        if (EntityHolder.readEntry(82, index, buffer)) {
                           Collider.flags[index] = (byte)BitUtil.or(Collider.flags[index], 2);
                        }
                     }
                  }

                  buffer.endBitAccess(8);
                  if (skip != 0) {
                     throw new RuntimeException("nsn3");
                  } else {
                     // Both lists are rebuilt from scratch after all four passes succeed. If any
                     // pass throws, the lists and the flags stay as the passes left them.
                     DecodeState.activeCount = 0;
                     RegionIndex.freeCount = 0;

                     // rebuild the active and free index lists from the current entries
                     for(int index = 1; index < 2048; ++index) {
                        // The shift drops the old bit 0 and moves this call's bit 1 down. Example:
                        // flag 2 (skipped, bit 0 clear) becomes 1, flag 1 becomes 0, and flag 3
                        // becomes 1.
                        Collider.flags[index] >>= 1;
                        if (ObjectTable.entries[index] != null) {
                           // Index 0 is never listed, because the loop starts at 1 and covers at
                           // most 2047 entries.
                           Empty.activeIndices[DecodeState.activeCount++] = index;
                           if (guard) {
                              FreeIndexList.indices[RegionIndex.freeCount++] = index;
                           }
                        } else {
                           FreeIndexList.indices[RegionIndex.freeCount++] = index;
                        }
                     }

                  }
               }
            }
         }
      } catch (RuntimeException e) {
         // Only the buffer's nullness goes into the message, shown as {...} or null; the mode
         // value is appended as is.
         throw ErrorWrapper.wrapException(e, new StringBuffer("vg.D(").append(buffer != null ? "{...}" : "null").append(',').append(mode).append(')').toString());
      }
   }

   /**
    * Returns false without touching the queue when the start cell already holds the mark or has
    * bit 4 of frameData clear. Otherwise it fills the region and returns true. Bounds are kept per
    * offsetX slot: selection holds the largest height, AreaBounds.minX and
    * TextureLoader.tempBuffer hold the lower and upper x, and GlTexture.scratchArray and
    * SineTable.maxY hold the lower and upper y.
    */
   static final boolean floodFill(Tile[][][] tiles, int offsetX, int x, boolean goNorth, int y, int offsetY) {
      boolean guard = client.reentryGuard;

      try {
         if (offsetY <= 113) {
            sharedBuffer = null;
         }

         ++flushCount;
         // With goNorth true the mark is always 1. Otherwise it is the low byte of
         // GlRenderState.offset, so a new offset value lets a fresh fill ignore earlier marks.
         byte mark = !goNorth ? (byte)(255 & GlRenderState.offset) : 1;
         if (~mark == ~ModelRequest.planeFlags[UnderlayLoader.currentPlane][x][y]) {
            return false;
         } else if ((VertexBuffer.frameData[UnderlayLoader.currentPlane][x][y] & 4) == 0) {
            return false;
         } else {
            // ModelSlots.queueX and Config3.queueY form one circular queue. Both indices wrap with
            // & 4095, which gives 4096 slots. Every cell is marked when it is queued, so it is
            // queued at most once per mark.
            int tail = 0;
            int head = 0;
            ModelSlots.queueX[tail] = x;
            Config3.queueY[tail++] = y;
            ModelRequest.planeFlags[UnderlayLoader.currentPlane][x][y] = mark;

            while(head != tail) {
               // the upper bits of each queued coordinate carry face masks
               int cellX = ModelSlots.queueX[head] & '\uffff';
               int face1 = ModelSlots.queueX[head] >> -387740880 & 255;
               int face2 = ModelSlots.queueX[head] >> -2055863816 & 255;
               int cellY = 65535 & Config3.queueY[head];
               int face3 = (Config3.queueY[head] & 16769236) >> 421582896;
               head = 1 + head & 4095;
               // Only cells with bit 4 clear are checked against upper-plane walls and entities.
               // Only cells with bit 4 set spread to their neighbours.
               boolean open = (VertexBuffer.frameData[UnderlayLoader.currentPlane][cellX][cellY] & 4) == 0;
               boolean filled = false;

               planes:
               for(int plane = 1 + UnderlayLoader.currentPlane; plane <= 3; ++plane) {
                  // Planes with bit 8 set in frameData are left alone. For the others, a wall or
                  // entity matching any of the cell's face values skips that plane through
                  // continue planes.
                  if ((8 & VertexBuffer.frameData[plane][cellX][cellY]) == 0) {
                     if (open && tiles[plane][cellX][cellY] != null) {
                        if (tiles[plane][cellX][cellY].wall != null) {
                           int face = LookupCache.faceBits(face1, -127);
                           if (face == tiles[plane][cellX][cellY].wall.typeKey || tiles[plane][cellX][cellY].secondWall != null && ~tiles[plane][cellX][cellY].secondWall.typeKey == ~face && !guard) {
                              continue planes;
                           }

                           if (face2 != 0) {
                              face = LookupCache.faceBits(face2, -124);
                              if (face == tiles[plane][cellX][cellY].wall.typeKey || tiles[plane][cellX][cellY].secondWall != null && tiles[plane][cellX][cellY].secondWall.typeKey == face && !guard) {
                                 continue planes;
                              }
                           }

                           if (~face3 != -1) {
                              face = LookupCache.faceBits(face3, -125);
                              if (~tiles[plane][cellX][cellY].wall.typeKey == ~face || tiles[plane][cellX][cellY].secondWall != null && face == tiles[plane][cellX][cellY].secondWall.typeKey && !guard) {
                                 continue planes;
                              }
                           }
                        }

                        Tile tile = tiles[plane][cellX][cellY];
                        if (tile.entities != null) {
                           for(DecodeState node = tile.entities; node != null; node = node.next) {
                              SceneEntity entity = node.entity;
                              if (entity instanceof Renderable) {
                                 Renderable renderable = (Renderable)entity;
                                 int type = renderable.getType(true);
                                 int rotation = renderable.getRotation(24194);
                                 // Type 21 is compared as if it were 19.
                                 if (type == 21) {
                                    type = 19;
                                 }

                                 // The type and rotation are packed into one value so a single
                                 // comparison with each face value covers both.
                                 int packed = type | rotation << 593211942;
                                 if (packed == face1 || ~face2 != -1 && face2 == packed || ~face3 != -1 && ~packed == ~face3 && !guard) {
                                    continue planes;
                                 }
                              }
                           }
                        }
                     }

                     Tile tile = tiles[plane][cellX][cellY];
                     if (tile != null && tile.entities != null) {
                        for(DecodeState node = tile.entities; node != null; node = node.next) {
                           SceneEntity entity = node.entity;
                           // Entities that cover more than one cell get the mark on every cell of
                           // their rectangle, not just the cell that holds them.
                           if (entity.minX != entity.maxX || ~entity.minY != ~entity.maxY) {
                              for(int areaX = entity.minX; areaX <= entity.maxX; ++areaX) {
                                 for(int areaY = entity.minY; areaY <= entity.maxY; ++areaY) {
                                    ModelRequest.planeFlags[plane][areaX][areaY] = mark;
                                 }
                              }
                           }
                        }
                     }

                     // The cell counts toward the bounds once at least one plane above takes the
                     // mark.
                     filled = true;
                     ModelRequest.planeFlags[plane][cellX][cellY] = mark;
                  }
               }

               if (filled) {
                  int height = Link.grounds[1 + UnderlayLoader.currentPlane].indexOfX(cellX, cellY);
                  // ~a < ~b holds when a > b, so selection keeps the largest height seen.
                  if (~height < ~SelectionWidget.selection[offsetX]) {
                     SelectionWidget.selection[offsetX] = height;
                  }

                  int worldX = cellX << 2079380615;
                  // ~a <= ~b holds when a >= b. A value below minX lowers minX; otherwise it can
                  // only raise tempBuffer.
                  if (~worldX <= ~AreaBounds.minX[offsetX]) {
                     if (TextureLoader.tempBuffer[offsetX] < worldX) {
                        TextureLoader.tempBuffer[offsetX] = worldX;
                        if (guard) {
                           AreaBounds.minX[offsetX] = worldX;
                        }
                     }
                  } else {
                     AreaBounds.minX[offsetX] = worldX;
                  }

                  int worldY = cellY << -1498360505;
                  // This uses the same pattern as the x bounds: a smaller value lowers
                  // scratchArray, and a larger one raises SineTable.maxY.
                  if (~worldY <= ~GlTexture.scratchArray[offsetX]) {
                     if (~worldY < ~SineTable.maxY[offsetX]) {
                        SineTable.maxY[offsetX] = worldY;
                        if (guard) {
                           GlTexture.scratchArray[offsetX] = worldY;
                        }
                     }
                  } else {
                     GlTexture.scratchArray[offsetX] = worldY;
                  }
               }

               // Neighbours are queued in this order: west, the three northern cells, east, then
               // the three southern cells. cellY is moved up by one and back down, then down by
               // one, to reach the rows.
               if (!open) {
                  if (cellX >= 1 && ~ModelRequest.planeFlags[UnderlayLoader.currentPlane][cellX - 1][cellY] != ~mark) {
                     ModelSlots.queueX[tail] = BitUtil.or(BitUtil.or(1179648, -1 + cellX), -754974720);
                     Config3.queueY[tail] = BitUtil.or(cellY, 1245184);
                     ModelRequest.planeFlags[UnderlayLoader.currentPlane][-1 + cellX][cellY] = mark;
                     tail = 1 + tail & 4095;
                  }

                  if (MapSize.depth > ++cellY) {
                     // A diagonal cell is queued only if both orthogonal cells between it and the
                     // current cell have bit 4 clear. In this case those are the cell straight
                     // north and the cell straight west.
                     if (cellX - 1 >= 0 && ~mark != ~ModelRequest.planeFlags[UnderlayLoader.currentPlane][cellX - 1][cellY] && (VertexBuffer.frameData[UnderlayLoader.currentPlane][cellX][cellY] & 4) == 0 && ~(4 & VertexBuffer.frameData[UnderlayLoader.currentPlane][-1 + cellX][-1 + cellY]) == -1) {
                        ModelSlots.queueX[tail] = BitUtil.or(BitUtil.or(1179648, -1 + cellX), 1375731712);
                        Config3.queueY[tail] = BitUtil.or(1245184, cellY);
                        ModelRequest.planeFlags[UnderlayLoader.currentPlane][cellX - 1][cellY] = mark;
                        tail = 1 + tail & 4095;
                     }

                     // Cells straight north or south need only an unmarked target; their bit 4 is
                     // not tested here.
                     if (ModelRequest.planeFlags[UnderlayLoader.currentPlane][cellX][cellY] != mark) {
                        ModelSlots.queueX[tail] = BitUtil.or(BitUtil.or(5373952, cellX), 318767104);
                        Config3.queueY[tail] = BitUtil.or(5439488, cellY);
                        ModelRequest.planeFlags[UnderlayLoader.currentPlane][cellX][cellY] = mark;
                        tail = 4095 & tail - -1;
                     }

                     if (~ModelLoader2.sceneWidth < ~(1 + cellX) && ModelRequest.planeFlags[UnderlayLoader.currentPlane][1 + cellX][cellY] != mark && ~(4 & VertexBuffer.frameData[UnderlayLoader.currentPlane][cellX][cellY]) == -1 && ~(4 & VertexBuffer.frameData[UnderlayLoader.currentPlane][1 + cellX][cellY - 1]) == -1) {
                        ModelSlots.queueX[tail] = BitUtil.or(-1845493760, BitUtil.or(cellX - -1, 5373952));
                        Config3.queueY[tail] = BitUtil.or(cellY, 5439488);
                        tail = 4095 & tail + 1;
                        ModelRequest.planeFlags[UnderlayLoader.currentPlane][cellX - -1][cellY] = mark;
                     }
                  }

                  // This restores the original row before the east neighbour is checked.
                  --cellY;
                  if (1 + cellX < ModelLoader2.sceneWidth && ~mark != ~ModelRequest.planeFlags[UnderlayLoader.currentPlane][cellX + 1][cellY]) {
                     ModelSlots.queueX[tail] = BitUtil.or(1392508928, BitUtil.or(1 + cellX, 9568256));
                     Config3.queueY[tail] = BitUtil.or(9633792, cellY);
                     tail = 4095 & 1 + tail;
                     ModelRequest.planeFlags[UnderlayLoader.currentPlane][cellX - -1][cellY] = mark;
                  }

                  // Going one row below the original row, the southern neighbours are queued only
                  // when that row is at least 0.
                  if (--cellY >= 0) {
                     if (~(cellX - 1) <= -1 && ModelRequest.planeFlags[UnderlayLoader.currentPlane][-1 + cellX][cellY] != mark && (4 & VertexBuffer.frameData[UnderlayLoader.currentPlane][cellX][cellY]) == 0 && ~(VertexBuffer.frameData[UnderlayLoader.currentPlane][cellX - 1][1 + cellY] & 4) == -1) {
                        ModelSlots.queueX[tail] = BitUtil.or(BitUtil.or(-1 + cellX, 13762560), 301989888);
                        Config3.queueY[tail] = BitUtil.or(13828096, cellY);
                        tail = tail - -1 & 4095;
                        ModelRequest.planeFlags[UnderlayLoader.currentPlane][cellX - 1][cellY] = mark;
                     }

                     if (ModelRequest.planeFlags[UnderlayLoader.currentPlane][cellX][cellY] != mark) {
                        ModelSlots.queueX[tail] = BitUtil.or(BitUtil.or(13762560, cellX), -1828716544);
                        Config3.queueY[tail] = BitUtil.or(13828096, cellY);
                        tail = 4095 & 1 + tail;
                        ModelRequest.planeFlags[UnderlayLoader.currentPlane][cellX][cellY] = mark;
                     }

                     if (ModelLoader2.sceneWidth > 1 + cellX && mark != ModelRequest.planeFlags[UnderlayLoader.currentPlane][1 + cellX][cellY] && (4 & VertexBuffer.frameData[UnderlayLoader.currentPlane][cellX][cellY]) == 0 && (VertexBuffer.frameData[UnderlayLoader.currentPlane][cellX - -1][1 + cellY] & 4) == 0) {
                        ModelSlots.queueX[tail] = BitUtil.or(BitUtil.or(9568256, 1 + cellX), -771751936);
                        Config3.queueY[tail] = BitUtil.or(cellY, 9633792);
                        tail = 1 + tail & 4095;
                        ModelRequest.planeFlags[UnderlayLoader.currentPlane][cellX - -1][cellY] = mark;
                     }
                  }
               }
            }

            // ~v != 999999 fails only when v is -1000000. For any other value the area is padded:
            // selection rises by 10, and each x and y bound moves outward by 50.
            if (~SelectionWidget.selection[offsetX] != 999999) {
               SelectionWidget.selection[offsetX] += 10;
               AreaBounds.minX[offsetX] -= 50;
               TextureLoader.tempBuffer[offsetX] += 50;
               SineTable.maxY[offsetX] += 50;
               GlTexture.scratchArray[offsetX] -= 50;
            }

            return true;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, new StringBuffer("vg.A(").append(tiles != null ? "{...}" : "null").append(',').append(offsetX).append(',').append(x).append(',').append(goNorth).append(',').append(y).append(',').append(offsetY).append(')').toString());
      }
   }

   /**
    * pendingCount is set to 79 for every check value except 61. sharedBuffer is cleared in all
    * cases.
    */
   public static void resetState(byte check) {
      try {
         if (check != 61) {
            pendingCount = 79;
         }

         sharedBuffer = null;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, new StringBuffer("vg.C(").append(check).append(')').toString());
      }
   }

   /**
    * When node is already in a list (previous is non-null), it is first unlinked with key -
    * 999999, then spliced in directly after anchor. anchor.next must be non-null, because its
    * previous field is written. Any NullPointerException is rethrown through ErrorWrapper.
    */
   static final void linkNodes(int key, BaseDefinition node, BaseDefinition anchor) {
      try {
         if (key != 999999) {
            sharedBuffer = null;
         }

         // Counts every call, including calls that only relink a node already in a list.
         ++linkCount;
         if (node.previous != null) {
            node.unlink(key - 999999);
         }

         node.previous = anchor;
         node.next = anchor.next;
         // Both neighbours' links are updated after node's own links are set, so the list stays
         // consistent in both directions.
         node.previous.next = node;
         node.next.previous = node;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, new StringBuffer("vg.B(").append(key).append(',').append(node != null ? "{...}" : "null").append(',').append(anchor != null ? "{...}" : "null").append(')').toString());
      }
   }

   /**
    * resetState sets this to 79 when its check argument is not 61.
    */
   static int pendingCount;
   /**
    * Incremented once per linkNodes call.
    */
   static int linkCount;
   static int callDepth;
   static int spareCount;
   /**
    * Created when the class loads. resetState always clears it; floodFill and linkNodes clear it
    * only for some argument values.
    */
   static DefaultBuffer sharedBuffer = new DefaultBuffer(66, 2);
    static int examinePacket;

    /** Puts arg1 into the NodeList that holds arg2, in its place, right before it. */
    static void replace(int arg0, Node arg1, Node arg2) {
        NodeList.insertBefore(arg1, arg2);
    }
}
