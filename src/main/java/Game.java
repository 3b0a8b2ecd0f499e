/**
 * Generates a striped pattern of 4096 or 0 values per row. readConfig fills segments, scale and
 * mode from a buffer, and buildTables (through rebuild) turns them into the thresholds and offsets
 * arrays. computeWeights then uses those arrays to fill a row taken from Tables, per column or for
 * the whole row. Because readConfig only stores fields, rebuild has to run after the last
 * readConfig and before computeWeights. The statics hold shared tables and per-method call
 * counters, and restoreSession restarts a login from a stored token.
 */
final class Game extends BaseNode {
   static boolean[][] maskTable;
   static DefaultBuffer cache;
   static Batch batch;
   static QueueEntry pendingEntry;
   /**
    * Each counter here is incremented once per call of its matching method.
    */
   static int readCount;
   static int computeCount;
   static int initCount;
   static int rebuildCount;
   static int restoreCount;
   /**
    * Segment start positions in the 0..4096 range, plus a closing 4096 at index segments, so the
    * array holds segments + 1 entries.
    */
   private int[] thresholds;
   /**
    * End of the 4096-valued band inside each segment: a position inside segment i and below
    * offsets[i] gives 4096.
    */
   private int[] offsets;
   /**
    * Mode 0 gives one value per row from the row scale, while 1, 2 and 3 compute a position for
    * each column.
    */
   private int mode = 0;
   /**
    * Number of segments; buildTables divides 4096 by it, so a zero read through opcode 0 makes
    * that division fail.
    */
   private int segments = 10;
   /**
    * Band width as a fraction of a segment in 1/4096 units; the constructor sets 2048, which is
    * half a segment.
    */
   private int scale;

   /**
    * Opcode 0 reads segments as an unsigned byte, opcode 1 reads scale as an unsigned short and
    * opcode 2 reads mode as an unsigned byte; other opcodes read nothing. The tables are not
    * rebuilt here.
    */
   final void readConfig(Buffer buffer, int check, int opcode) {
      try {
         ++readCount;
         if(opcode == 0) {
            this.segments = buffer.readUnsignedByte((byte) 96);
         }

         if(opcode == 1) {
            this.scale = buffer.readUnsignedShort((byte) 109);
         }

         if(opcode == 2) {
            this.mode = buffer.readUnsignedByte((byte) 118);
         }

         if(check != -5062) {
            this.readConfig(null, -5062, -75);
         }
      } catch (RuntimeException e) {
         // Wraps any runtime failure with a method tag and the arguments, recording only whether
         // the buffer was null.
         throw ErrorWrapper.wrapException(e, new StringBuffer("ai.C(").append(buffer != null ? "{...}" : "null").append(',').append(check).append(',').append(opcode).append(')').toString());
      }
   }

   public Game() {
      super(0, true);
      this.scale = 2048;
   }

   /**
    * The shared statics are dropped only when check is below -27; any other value changes nothing.
    */
   public static void clearCaches(int check) {
      try {
         if(check < -27) {
            maskTable = null;
            pendingEntry = null;
            cache = null;
            batch = null;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, new StringBuffer("ai.B(").append(check).append(')').toString());
      }
   }

   /**
    * Resets the selection index and the login step. With no stored token it sets status 35 and
    * stops; otherwise it decodes the token and submits a login.
    */
   static final void restoreSession(byte check) {
      try {
         Selection.index = -1;
         if(check != 21) {
            pendingEntry = null;
         }

         ++restoreCount;
         LoginStage.step = 1;
         long key = 0L;
         if(StoredLogin.token == null) {
            StatusHandler.setStatus(35, (byte) -66);
            return;
         }

         // The token is encoded, decoded and wrapped in a buffer. The first long is the name key
         // and the second becomes the session id, so the read order matters; the name passed on is
         // decoded from the key.
         Buffer buffer = new Buffer(DataDecoder.decode((byte) -117, TextCodec.encode(StoredLogin.token, -31881)));
         long nameKey = buffer.readLong(-115);
         SessionState.id = buffer.readLong(-103);
         LoginHandler.submit(true, (byte) 98, "", NameCodec.decode(116, nameKey));
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, new StringBuffer("ai.E(").append(check).append(')').toString());
      }
   }

   /**
    * Builds equal segments over 0..4096. With segments 10 and scale 2048, step is 409 and width is
    * 2048 * 409 >> 12 = 204. That gives thresholds 0, 409, 818 up to 3681, each offset is its
    * threshold plus 204, and the closing threshold is 4096.
    */
   private void buildTables(boolean keepOffsets) {
      try {
         ++initCount;
         this.thresholds = new int[this.segments + 1];
         int position = 0;
         this.offsets = new int[this.segments + 1];
         int step = 4096 / this.segments;
         int width = this.scale * step >> 12;
         if(!keepOffsets) {
            this.offsets = null;
         }

         for(int index = 0; index < this.segments; ++index) {
            this.thresholds[index] = position;
            this.offsets[index] = position + width;
            position += step;
         }

         // The closing bound lets computeWeights test index + 1 for the last segment. The final
         // offset is 4096 plus offsets[0], which is 4300 with the numbers above.
         this.thresholds[this.segments] = 4096;
         this.offsets[this.segments] = 4096 - -this.offsets[0];
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, new StringBuffer("ai.D(").append(keepOffsets).append(')').toString());
      }
   }

   /**
    * Returns null for any nonzero check. Otherwise it takes the row array from Tables.getRow and
    * rewrites it only while Tables.dirty is set; when that flag is clear, the row comes back
    * unchanged.
    */
   final int[] computeWeights(int row, int check) {
      try {
         ++computeCount;
         int[] output = Tables.getRow(row, check ^ 0xffff9f68);
         if(check != 0) {
            return null;
         } else {
            if(Tables.dirty) {
               int rowValue = ColumnTable.columnScale[row];
               if(this.mode != 0) {
                  for(int column = 0; column < SizeState.rowSize; ++column) {
                     int position = 0;
                     int value = 0;
                     int columnValue = ScaleTable.rowScale[column];
                     // the mode picks the direction of the stripes
                     if(this.mode == 1) {
                        position = columnValue;
                     } else if(this.mode == 2) {
                        // Java uses only the low five bits of a shift count, so both shifts here
                        // are by 1. Mode 2 gives 2048 + (column + row - 4096) / 2, so column 1024
                        // and row 1024 give 1024. Mode 3 gives 2048 + (column - row) / 2, which is
                        // 2048 for the same inputs. Other modes leave position at 0.
                        position = 2048 + (columnValue + rowValue - 4096 >> -2131242943);
                     } else if(this.mode == 3) {
                        position = 2048 - -(columnValue - rowValue >> 1667084897);
                     }

                     // Finds the segment holding position; only its first width units give 4096.
                     // With the tables above, 1000 lies in segment 2 (818..1227) below 1022 and
                     // gives 4096, while 1100 gives 0. Positions outside 0..4095 match no segment
                     // and give 0.
                     for(int index = 0; index < this.segments; ++index) {
                        if(position >= this.thresholds[index] && position < this.thresholds[index + 1]) {
                           if(position < this.offsets[index]) {
                              value = 4096;
                           }

                           break;
                        }
                     }

                     output[column] = value;
                  }

                  return output;
               }

               // Mode 0: a single lookup on the row scale decides one value, which fill writes
               // into all rowSize columns.
               int value = 0;

               for(int index = 0; index < this.segments; ++index) {
                  if(this.thresholds[index] <= rowValue && this.thresholds[index + 1] > rowValue) {
                     if(rowValue < this.offsets[index]) {
                        value = 4096;
                     }

                     break;
                  }
               }

               ArrayUtil.fill(output, 0, SizeState.rowSize, value);
            }

            return output;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, new StringBuffer("ai.A(").append(row).append(',').append(check).append(')').toString());
      }
   }

   /**
    * Rebuilds the tables with offsets kept, but only for this exact check value; any other value
    * does nothing.
    */
   final void rebuild(int check) {
      try {
         if(check == -806066388) {
            ++rebuildCount;
            this.buildTables(true);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, new StringBuffer("ai.G(").append(check).append(')').toString());
      }
   }

   static {
      // Fixed boolean rows and a shared DefaultBuffer are created once at class load; clearCaches
      // can set both to null.
      maskTable = new boolean[][]{new boolean[13], {false, false, true, true, true, true, true, false, false, false, false, false, true}, {true, true, true, true, true, true, false, false, false, false, false, false, false}, {true, true, true, false, false, true, true, true, false, false, false, false, false}, {true, false, false, false, false, true, true, true, false, false, false, false, false}, {false, false, true, true, true, true, false, false, false, false, false, false, false}, {false, true, true, true, true, true, false, false, false, false, false, false, true}, {false, true, true, true, true, true, true, true, false, false, false, false, true}, {true, true, false, false, false, false, false, true, false, false, false, false, false}, {true, true, true, true, true, false, false, false, true, true, false, false, false}, {true, false, false, false, true, true, true, true, true, true, false, false, false}, {true, false, true, true, true, true, true, true, false, false, true, true, false}, {true, true, true, true, true, true, true, true, true, true, true, true, true}, new boolean[13], {true, true, true, true, true, true, true, true, true, true, true, true, true}};
      cache = new DefaultBuffer(15, 3);
   }
}
