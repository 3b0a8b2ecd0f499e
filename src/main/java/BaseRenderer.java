/*
 * Holds the shared state for renderers plus static helpers, chiefly a polling step machine for a
 * short server exchange. pollLoad is called repeatedly, and LoginStage.pad records which step it
 * has reached. The open stream, the pending socket request and the retry counters live in static
 * fields of other classes, so each call resumes where the last one returned. The exchange ends by
 * setting Connection.statusCode, with 21 meaning the name list in NameList.entries was read.
 * createRenderer picks between two Toolkit implementations, and each helper bumps its own static
 * call counter.
 */
import java.awt.Canvas;
import java.io.IOException;
import java.net.Socket;

abstract class BaseRenderer extends BaseDefinition {
   static int initCount = 0;
   static int updateCount;
   static int tickCount;
   static int createCount;
   static int drawCount;

   /**
    * Submits only when b is -26; the request is then created with 5, the caller's i and b + 21329,
    * which is 21303.
    */
   static final void submitRequest(byte b, int i) {
      try {
         updateCount++;
         if (b != -26) {
            return;
         }

         QueuedRequest.create(5, i, b + 21329).submit((byte)0);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "nu.G(" + b + ',' + i + ')');
      }
   }

   abstract boolean isReady(int flag);

   /**
    * A true alternate builds a ClientCounter and a false one a CanvasRenderer, both over the same
    * canvas and config; any check other than 56 first runs one pollLoad step with 98.
    */
   static final Toolkit createRenderer(Config config, byte check, Canvas canvas, boolean alternate) {
      try {
         createCount++;
         if (check != 56) {
            pollLoad((byte)98);
         }

         return !alternate ? new CanvasRenderer(canvas, config) : new ClientCounter(canvas, config);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "nu.A(" + (config != null ? "{...}" : "null") + ',' + check + ',' + (canvas != null ? "{...}" : "null") + ',' + alternate + ')');
      }
   }

   int size;
   RenderHost host;
   static ColorLabels pool = new ColorLabels();
   static float scale;
   abstract Object getItem(int id);

   /**
    * Drops the shared ColorLabels pool only when called with -4; other values leave it in place.
    */
   public static void clearPool(int i) {
      try {
         if (i == -4) {
            pool = null;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "nu.F(" + i + ')');
      }
   }

   /**
    * Installs the grid that YBound.fillRows writes into; a nonzero i also drops the shared pool.
    */
   static final void setCollisionGrid(int i, int[][] grid) {
      try {
         EntityUpdater.collisionGrid = grid;
         drawCount++;
         if (i != 0) {
            pool = null;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "nu.E(" + i + ',' + (grid != null ? "{...}" : "null") + ')');
      }
   }

   // Advances the connection state machine by one step: connect, check the
   // response code, then read the list of strings that follows it.
   static final void pollLoad(byte b) {
      // The flag is read once. When it is set, the name loop below stops after its first entry,
      // and an I/O failure ends the exchange at once instead of retrying.
      boolean guard = client.reentryGuard;

      try {
         tickCount++;
         // Step 0 means idle, so nothing happens until a caller sets the step to 1.
         if (LoginStage.pad == 0) {
            return;
         }

         try {
            // Every call made while active counts a tick, and past 2000 ticks the attempt is
            // abandoned. A first timeout restarts at step 1 with useAlternate flipped; a second
            // one ends with status -5.
            if (++ClientCounter.retryTicks > 2000) {
               if (GlRenderState.state != null) {
                  GlRenderState.state.close(b + 34170);
                  GlRenderState.state = null;
               }

               if (ConnectionCounter.lastModeC >= 1) {
                  Connection.statusCode = -5;
                  LoginStage.pad = 0;
                  return;
               }

               ClientCounter.retryTicks = 0;
               LoginStage.pad = 1;
               ++ConnectionCounter.lastModeC;
               ModelLoader2.paletteTable.useAlternate = !ModelLoader2.paletteTable.useAlternate;
            }

            // ~pad == -2 holds for pad 1: a socket request is opened with the table's port and
            // host, and the step moves to 2.
            if (~LoginStage.pad == -2) {
               Entity2.socketRequest = Ads.r.open(ModelLoader2.paletteTable.getPort(12623), ModelLoader2.paletteTable.host, 3298);
               LoginStage.pad = 2;
            }

            if (LoginStage.pad == 2) {
               // Socket status 2 is treated as a failure and routed to the IOException handler.
               // Any status but 1 means the socket is still pending, so the call returns and this
               // step is checked again next time.
               if (Entity2.socketRequest.status == 2) {
                  throw new IOException();
               }

               if (~Entity2.socketRequest.status != -2) {
                  return;
               }

               // Once connected, ScrollBar.outBuffer's data from 0 up to its current position is
               // written before any reply is awaited.
               GlRenderState.state = PacketBuffer.openStream((Socket)Entity2.socketRequest.result, 5000, Integer.MAX_VALUE);
               Entity2.socketRequest = null;
               GlRenderState.state.write(b ^ 0xFFFF7A85, ScrollBar.outBuffer.data, 0, ScrollBar.outBuffer.position);
               LoginStage.pad = 4;
            }

            if (LoginStage.pad == 4) {
               if (!GlRenderState.state.hasAvailable((byte)126, 1)) {
                  return;
               }

               GlRenderState.state.read(IncomingPacket.buffer.data, -26195, 1, 0);
               int code = 255 & IncomingPacket.buffer.data[0];
               // ~code != -22 means the code is not 21; any other code is reported as the status,
               // and the stream is closed, ending the exchange.
               if (~code != -22) {
                  LoginStage.pad = 0;
                  Connection.statusCode = code;
                  GlRenderState.state.close(34065);
                  GlRenderState.state = null;
                  return;
               }

               LoginStage.pad = 5;
            }

            if (~LoginStage.pad == -6) {
               if (!GlRenderState.state.hasAvailable((byte)-87, 1)) {
                  return;
               }

               GlRenderState.state.read(IncomingPacket.buffer.data, -26195, 1, 0);
               LoginStage.pad = 6;
               // The next byte, read as unsigned 0..255, sizes the list; a count of 0 still passes
               // through step 6 and ends with status 21 and an empty list.
               NameList.entries = new String[IncomingPacket.buffer.data[0] & 255];
            }

            if (~LoginStage.pad == -7) {
               // Waits until count * 8 bytes are available, for example 24 for 3 entries. It reads
               // them all into the buffer, then decodes each string from position 0.
               if (!GlRenderState.state.hasAvailable((byte)-95, NameList.entries.length * 8)) {
                  return;
               }

               IncomingPacket.buffer.position = 0;
               // With b at -105, b - 26090 gives -26195 and b + 34170 below gives 34065, the same
               // values passed to read and close elsewhere in this method.
               GlRenderState.state.read(IncomingPacket.buffer.data, b - 26090, NameList.entries.length * 8, 0);

               for (int index = 0; guard || NameList.entries.length > index; index++) {
                  NameList.entries[index] = NodeLookup.format(116, IncomingPacket.buffer.readString(ModelLoader3.xor(b, 22)));
                  if (guard) {
                     break;
                  }
               }

               Connection.statusCode = 21;
               LoginStage.pad = 0;
               GlRenderState.state.close(b + 34170);
               GlRenderState.state = null;
               return;
            }
         } catch (IOException e) {
            // On any I/O failure the stream is closed first. Only the first failure retries from
            // step 1 with the alternate setting flipped; later ones end with status -4.
            if (GlRenderState.state != null) {
               GlRenderState.state.close(34065);
               GlRenderState.state = null;
            }

            if (ConnectionCounter.lastModeC < 1) {
               ClientCounter.retryTicks = 0;
               LoginStage.pad = 1;
               ++ConnectionCounter.lastModeC;
               ModelLoader2.paletteTable.useAlternate = !ModelLoader2.paletteTable.useAlternate;
               if (guard) {
                  LoginStage.pad = 0;
                  Connection.statusCode = -4;
               }
            } else {
               LoginStage.pad = 0;
               Connection.statusCode = -4;
            }
         }

         if (b != -105) {
            createRenderer(null, (byte)11, null, true);
         }

         return;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "nu.C(" + b + ')');
      }
   }

   BaseRenderer(RenderHost host, int size) {
      try {
         this.host = host;
         this.size = size;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "nu.<init>(" + (host != null ? "{...}" : "null") + ',' + size + ')');
      }
   }
}
