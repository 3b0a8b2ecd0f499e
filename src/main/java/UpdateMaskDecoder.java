/**
 * Decodes a bit-packed block of entry updates from NetState.inStream and draws shapes through a
 * 2x2 fixed-point transform. readUpdates loops over 15-bit indices, finding or creating a
 * FlatTileRenderer with its NodeState and recording the index in shared lists. For each index it
 * reads offset, type and movement fields and moves the entry relative to the local player; after
 * the loop it closes bit access. pollMessages polls the active pollers and may run readUpdates.
 * updateFrameState clears the shared lists on certain changes of ModelProvider.mode and can call
 * resetStatics. The render methods scale x and y by m00 through m11 before drawing.
 */
final class UpdateMaskDecoder extends ResourceLoader2 {
   private int m00;
   static PacketType packetType;
   private int m01;
   static int pollCount = 0;
   private int m10;
   private int m11;
   static int[] scratchIds;
   static int frameCount = 0;
   static int renderCount = 0;
   static int overlayCount = 0;
   static int shadowCount = 0;
   static int readCount = 0;
   
   /**
    * Both branches end with scratchIds and packetType null, so check does not change the result.
    */
   public static void resetStatics(int check) {
      try {
         scratchIds = null;
         if(check != 3198) {
            packetType = null;
         }
         
         packetType = null;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, new StringBuffer("mda.A(").append(check).append(')').toString());
      }
   }
   
   /**
    * Each poller runs only when its shared instance is set. Check 18320 returns after polling; any
    * other value also decodes updates, keeping packetType and using small offsets.
    */
   static final void pollMessages(int check) {
      try {
         ++pollCount;
         if(MessagePoller.active != null) {
            MessagePoller.active.poll(121);
         }
         
         if(EventPoller.active != null) {
            EventPoller.active.poll(check ^ 0xffffb813);
         }
         
         if(check == 18320) {
            return;
         }

         readUpdates(true, false);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, new StringBuffer("mda.G(").append(check).append(')').toString());
      }
   }
   
   /**
    * Projects (x, y) with the fixed-point coefficients: y feeds m00 and m01, and x feeds m10 and
    * m11. Each product is shifted right before drawBlock uses depth and secondaryColor.
    */
   final void renderEntity(int check, int x, int y) {
      try {
         ++renderCount;
         int scaledA = y * this.m00 >> 229092620;
         int scaledB = this.m01 * y >> 1234738156;
         int scaledC = x * this.m10 >> -1561844340;
         int scaledD = x * this.m11 >> -1368400436;
         int unusedCheck = -125 / ((-1 - check) / 39);
         RenderHelper.drawBlock(super.depth, scaledC, scaledD, scaledA, (byte)62, scaledB, super.secondaryColor);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, new StringBuffer("mda.C(").append(check).append(',').append(x).append(',').append(y).append(')').toString());
      }
   }
   
   final void renderOverlay(int x, byte check, int y) {
      try {
         ++overlayCount;
         int scaledA = y * this.m00 >> -439630644;
         int scaledB = y * this.m01 >> -982559892;
         // The scaled values are computed first, but a check above -99 returns before anything is
         // drawn.
         if(check > -99) {
            return;
         }
         
         UnderlayDefinition.dispatchOp(596174632, scaledA, x * this.m10 >> 571180940, x * this.m11 >> -498138868, super.color, scaledB);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, new StringBuffer("mda.E(").append(x).append(',').append(check).append(',').append(y).append(')').toString());
      }
   }
   
   /**
    * Each record is read in a fixed bit order that must match the sender: index 15 bits, flag 1, y
    * and x offsets 5 bits each (8 with largeOffsets), direction 3, type 14, move type 2 and jump
    * 1. That comes to 46 bits per record, or 52 with largeOffsets.
    */
   static final void readUpdates(boolean retainPacketType, boolean largeOffsets) {
      boolean guard = client.reentryGuard;
      try {
         // ~n <= -16 holds when n >= 15, so the loop continues while a full index still fits in
         // the remaining bits.
         while(~NetState.inStream.bitsRemaining(MessageDialog.stateCode, (byte)-48) <= -16) {
            int index = NetState.inStream.readBits(592256579, 15);
            // ~index == -32768 means index 32767, the all-ones 15-bit value, which ends the list.
            if(~index == -32768) {
               break;
            }

            boolean created = false;
            FlatTileRenderer renderer = (FlatTileRenderer)DefinitionTable.entries.get(0, index);
            // An unknown index gets a new NodeState and renderer, stored in the table and appended
            // to SceneCache.entries; created marks it for the one-time direction set below.
            if(renderer == null) {
               NodeState fresh = new NodeState();
               fresh.serverIndex = index;
               renderer = new FlatTileRenderer(fresh);
               DefinitionTable.entries.put(renderer, index, -115);
               created = true;
               SceneCache.entries[PacketBuffer2.count++] = renderer;
            }

            NodeState state = renderer.state;
            // Every decoded index, new or old, is appended to LongKeys.indices and stamped with
            // the current cycle.
            LongKeys.indices[CacheManager4.pendingCount++] = index;
            state.lastUpdateTick = ClientLoop.cycle;
            // The old type's ambient sound is stopped before the type is replaced; a sound is
            // started again below only if the new type has one.
            if(state.type != null && state.type.hasAmbientSound((byte)-87)) {
               FrameTable.stopAmbientSound(state, -13);
            }

            // A flag bit of 1 (~bit == -2) adds the index to SessionId.pendingIds.
            if(~NetState.inStream.readBits(592256579, 1) == -2) {
               SessionId.pendingIds[Scene.staticCounter++] = index;
            }

            int offsetY;
            if(largeOffsets) {
               offsetY = NetState.inStream.readBits(592256579, 8);
               // Values above 127 are taken as negative two's complement: 250 becomes 250 - 256 =
               // -6.
               if(~offsetY < -128) {
                  offsetY -= 256;
                  if(guard) {
                     offsetY = NetState.inStream.readBits(592256579, 5);
                     if(offsetY > 15) {
                        offsetY -= 32;
                     }
                  }
               }
            } else {
               // The 5-bit form is signed the same way, giving a range of -16 to 15: 30 becomes 30
               // - 32 = -2.
               offsetY = NetState.inStream.readBits(592256579, 5);
               if(offsetY > 15) {
                  offsetY -= 32;
               }
            }

            int offsetX;
            if(largeOffsets) {
               offsetX = NetState.inStream.readBits(592256579, 8);
               if(offsetX > 127) {
                  offsetX -= 256;
                  if(guard) {
                     offsetX = NetState.inStream.readBits(592256579, 5);
                     if(~offsetX < -16) {
                        offsetX -= 32;
                     }
                  }
               }
            } else {
               offsetX = NetState.inStream.readBits(592256579, 5);
               // ~offsetX < -16 is the same test as offsetX > 15.
               if(~offsetX < -16) {
                  offsetX -= 32;
               }
            }

            // The 3-bit value is offset by 4 before the shift and mask; setDirection applies it
            // only to newly created entries.
            int direction = 4 + NetState.inStream.readBits(592256579, 3) << -1547723285 & 0x3be5;
            state.setType(TypeList.shared.lookup(NetState.inStream.readBits(592256579, 14), (byte)-103), true);
            int moveType = NetState.inStream.readBits(592256579, 2);
            int jumpFlag = NetState.inStream.readBits(592256579, 1);
            // Size and turn speed are taken from the type just set, so these lines must follow
            // setType.
            state.setSize(state.type.size, (byte)-114);
            state.turnSpeed = state.type.rotationSpeed << -531089053;
            if(created) {
               state.setDirection(true, direction, -122);
            }

            // Offsets are relative to the local player's first path point, with the y offset
            // paired with pathZ; moveTo also receives the move type and the current size.
            state.moveTo(jumpFlag == 1, offsetX + Login.localPlayer.pathX[0], 65, offsetY + Login.localPlayer.pathZ[0], moveType, state.getSize(0));
            if(!state.type.hasAmbientSound((byte)-68)) {
               continue;
            }

            // Started after moveTo so the sound uses the new path position and level.
            DecorAdder.startAmbientSound(null, state.pathX[0], 0, state, state.level, state.pathZ[0], 279765095, null);
            if(guard) {
               break;
            }
         }

         // packetType is dropped unless the caller asks to keep it; bit access is closed after the
         // loop whenever no exception is thrown.
         if(!retainPacketType) {
            packetType = null;
         }

         ++readCount;
         NetState.inStream.endBitAccess(8);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, new StringBuffer("mda.D(").append(retainPacketType).append(',').append(largeOffsets).append(')').toString());
      }
   }
   
   final void renderShadow(int x, int y, byte check) {
      try {
         ++shadowCount;
         // A check above -95 first runs updateFrameState(-50), which also nulls scratchIds and
         // packetType through resetStatics.
         if(check > -95) {
            updateFrameState(-50);
         }
         
         // Same transform as renderEntity; the results go to RegionSetter.apply along with color,
         // secondaryColor and depth.
         int scaledA = this.m00 * y >> 1182604;
         int scaledB = y * this.m01 >> -82726228;
         int scaledC = x * this.m10 >> -1690470644;
         RegionSetter.apply(this.m11 * x >> -2138088404, 116, scaledB, super.color, scaledC, super.secondaryColor, super.depth, scaledA);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, new StringBuffer("mda.B(").append(x).append(',').append(y).append(',').append(check).append(')').toString());
      }
   }
   
   static final void updateFrameState(int check) {
      try {
         // Clears the shared lists when mode is 1 or 3 (~mode == -4), or when mode differs from
         // the stored value and one of the two is 0. Mode 2 after 0 clears; mode 2 after 2 does
         // not.
         if(ModelProvider.mode == 1 || ~ModelProvider.mode == -4 || ~ColorBlender.pendingValue != ~ModelProvider.mode && (ModelProvider.mode == 0 || ColorBlender.pendingValue == 0)) {
            PacketBuffer2.count = 0;
            CacheManager4.pendingCount = 0;
            DefinitionTable.entries.clear(0);
         }

         ++frameCount;
         // The stored value is updated on every call, so the next call compares against this mode.
         ColorBlender.pendingValue = ModelProvider.mode;
         // Any check of -104 or above then nulls scratchIds and packetType through resetStatics.
         if(check < -104) {
            return;
         }

         resetStatics(73);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, new StringBuffer("mda.F(").append(check).append(')').toString());
      }
   }
   
   static {
      // Builds an AsyncLoader from four language versions of a busy-system message and keeps no
      // reference to it.
      new AsyncLoader("Unable to send message - system busy.", "Deine Nachricht konnte nicht verschickt werden, das System ist derzeit ausgelastet.", "Impossible d\'envoyer un message - système occupé.", "Não foi possível enviar a mensagem. O sistema está ocupado.");
   }
   
   /**
    * Parameters arrive as m00, m10, m01, m11, unlike the field order, so the second argument goes
    * to m10 and the third to m01.
    */
   UpdateMaskDecoder(int m00, int m10, int m01, int m11, int first, int second, int third) {
      super(first, second, third);

      try {
         this.m00 = m00;
         this.m01 = m01;
         this.m10 = m10;
         this.m11 = m11;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, new StringBuffer("mda.<init>(").append(m00).append(',').append(m10).append(',').append(m01).append(',').append(m11)
               .append(',').append(first).append(',').append(second).append(',').append(third).append(')').toString());
      }
   }
}
