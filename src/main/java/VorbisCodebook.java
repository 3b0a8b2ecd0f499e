/**
 * Reads one Vorbis codebook header from the static VorbisStream bit reader: dimensions, entry
 * count, codeword lengths, then an optional value lookup table. buildTable turns the lengths into
 * a binary decode tree held in codeTable, and readIndex walks that tree one stream bit at a time.
 * readVector maps the decoded entry to its precomputed float vector, which exists only when the
 * lookup type is nonzero.
 */
final class VorbisCodebook {
   private int[] values;
   private int entryCount;
   private int[] codeLengths;
   private int[] codeTable;
   private float[][] vectors;
   int dimensions;

   /**
    * Steps down from floor(entries^(1/dims)) + 1 until ModelLoader3.power of the candidate and
    * dims no longer exceeds entries; the result is the value count for lookup type 1.
    */
   private static final int findMaxEntries(int entries, int dims) {
      int result;
      for(result = (int)Math.pow((double)entries, 1.0D / (double)dims) + 1; ModelLoader3.power(31354, result, dims) > entries; --result) {
         ;
      }

      return result;
   }

   // Builds the Huffman decode tree from the code lengths.
   private final void buildTable() {
      // First pass gives each used entry a canonical codeword left-aligned in 32 bits;
      // nextCodes[n] holds the next free codeword of length n.
      int[] codes = new int[this.entryCount];
      int[] nextCodes = new int[33];

      int entry;
      int length;
      int bit;
      int code;
      int next;
      int level;
      int current;
      int levelBit;
      for(entry = 0; entry < this.entryCount; ++entry) {
         length = this.codeLengths[entry];
         if(length != 0) {
            // bit is the lowest bit of a length-n codeword; when it is clear, the sibling code|bit
            // is the next free code, and shorter lengths that share this prefix advance too.
            bit = 1 << 32 - length;
            code = nextCodes[length];
            codes[entry] = code;
            if((code & bit) == 0) {
               next = code | bit;
               level = length - 1;

               while(true) {
                  if(level < 1) {
                     break;
                  }

                  current = nextCodes[level];
                  if(current != code) {
                     break;
                  }

                  levelBit = 1 << 32 - level;
                  if((current & levelBit) != 0) {
                     nextCodes[level] = nextCodes[level - 1];
                     break;
                  }

                  nextCodes[level] = current | levelBit;
                  --level;
               }
            } else {
               // When the code already ends in 1, the next free code of this length comes from the
               // next shorter length.
               next = nextCodes[length - 1];
            }

            nextCodes[length] = next;

            // Longer lengths that branched from this code move to the new free prefix.
            for(level = length + 1; level <= 32; ++level) {
               if(nextCodes[level] == code) {
                  nextCodes[level] = next;
               }
            }
         }
      }

      // A 0 bit moves to node+1, a 1 bit jumps to the child index stored at the node, and a leaf
      // holds ~entry, which is negative; the array doubles whenever a node index reaches its end.
      this.codeTable = new int[8];
      int nextNode = 0;

      for(entry = 0; entry < this.entryCount; ++entry) {
         length = this.codeLengths[entry];
         if(length != 0) {
            code = codes[entry];
            int node = 0;

            for(int position = 0; position < length; ++position) {
               int mask = Integer.MIN_VALUE >>> position;
               if((code & mask) != 0) {
                  if(this.codeTable[node] == 0) {
                     this.codeTable[node] = nextNode;
                  }

                  node = this.codeTable[node];
               } else {
                  ++node;
               }

               if(node >= this.codeTable.length) {
                  int[] oldTable = this.codeTable;
                  this.codeTable = new int[oldTable.length * 2];

                  for(int copy = 0; copy < oldTable.length; ++copy) {
                     this.codeTable[copy] = oldTable[copy];
                  }
               }

               mask >>>= 1;
            }

            this.codeTable[node] = ~entry;
            // nextNode is the first slot past all nodes used so far, where the next 1-branch child
            // starts.
            if(node >= nextNode) {
               nextNode = node + 1;
            }
         }
      }

   }

   final int readIndex() {
      int node;
      // Reads one bit per step until a negative leaf is reached; the complement recovers the entry
      // number.
      for(node = 0; this.codeTable[node] >= 0; node = VorbisStream.readBit() != 0 ? this.codeTable[node] : node + 1) {
         ;
      }

      return ~this.codeTable[node];
   }

   final float[] readVector() {
      return this.vectors[this.readIndex()];
   }

   VorbisCodebook() {
      // Skips the 24-bit sync pattern.
      VorbisStream.readBits(24);
      this.dimensions = VorbisStream.readBits(16);
      this.entryCount = VorbisStream.readBits(24);
      this.codeLengths = new int[this.entryCount];
      boolean ordered = VorbisStream.readBit() != 0;
      int index;
      int length;
      int count;
      // Ordered lengths come in runs starting at readBits(5)+1. Each run's count is read with as
      // many bits as the remaining entry count needs, and the length grows by one per run.
      if(ordered) {
         index = 0;

         for(length = VorbisStream.readBits(5) + 1; index < this.entryCount; ++length) {
            count = VorbisStream.readBits(BitUtil3.bitLength(this.entryCount - index, 0));

            for(int i = 0; i < count; ++i) {
               this.codeLengths[index++] = length;
            }
         }
      } else {
         // In sparse mode each entry has a presence bit; absent entries keep length 0, which
         // buildTable skips.
         boolean sparse = VorbisStream.readBit() != 0;

         for(length = 0; length < this.entryCount; ++length) {
            if(sparse) {
               count = VorbisStream.readBit();
               if(count == 0) {
                  this.codeLengths[length] = 0;
                  continue;
               }
            }

            this.codeLengths[length] = VorbisStream.readBits(5) + 1;
         }
      }

      this.buildTable();
      int lookupType = VorbisStream.readBits(4);
      if(lookupType > 0) {
         float minimum = VorbisStream.floatFromVorbis(VorbisStream.readBits(32));
         float delta = VorbisStream.floatFromVorbis(VorbisStream.readBits(32));
         // Each stored value takes 1 to 16 bits; the sequential flag makes each dimension add the
         // previous dimension's value.
         int valueBits = VorbisStream.readBits(4) + 1;
         boolean sequential = VorbisStream.readBit() != 0;
         int valueCount;
         if(lookupType == 1) {
            valueCount = findMaxEntries(this.entryCount, this.dimensions);
         } else {
            valueCount = this.entryCount * this.dimensions;
         }

         this.values = new int[valueCount];

         int entry;
         for(entry = 0; entry < valueCount; ++entry) {
            this.values[entry] = VorbisStream.readBits(valueBits);
         }

         this.vectors = new float[this.entryCount][this.dimensions];
         if(lookupType == 1) {
            for(entry = 0; entry < this.entryCount; ++entry) {
               float last = 0.0F;
               int divisor = 1;

               for(int dim = 0; dim < this.dimensions; ++dim) {
                  // Lookup type 1 reads the entry as digits in base valueCount, one per dimension:
                  // with valueCount 3 and entry 5, dimension 0 uses value 2 and dimension 1 uses
                  // value 1.
                  int valueIndex = entry / divisor % valueCount;
                  float value = (float)this.values[valueIndex] * delta + minimum + last;
                  this.vectors[entry][dim] = value;
                  if(sequential) {
                     last = value;
                  }

                  divisor *= valueCount;
               }
            }
         } else {
            // Lookup type 2 stores a row of dimensions values per entry, starting at entry times
            // dimensions.
            for(entry = 0; entry < this.entryCount; ++entry) {
               float last = 0.0F;
               int valueIndex = entry * this.dimensions;

               for(int dim = 0; dim < this.dimensions; ++valueIndex) {
                  float value = (float)this.values[valueIndex] * delta + minimum + last;
                  this.vectors[entry][dim] = value;
                  if(sequential) {
                     last = value;
                  }

                  ++dim;
               }
            }
         }

      }
   }
}
