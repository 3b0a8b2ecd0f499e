/**
 * Decodes bzip2 data as the archive containers hold it: the stream without its four header bytes
 * ("BZh" and the block size digit), which every container leaves out. Randomised blocks, which no
 * container uses, are refused.
 */
final class Bzip2Decoder {
    /**
     * The compressed bytes; only read, never changed.
     */
    private final byte[] in;
    /**
     * Index in in of the next byte that bits loads into bitBuffer.
     */
    private int inPosition;
    /**
     * Bits loaded but not yet returned. Only the low bitCount bits are unread, oldest first;
     * higher bits are masked off by bits.
     */
    private int bitBuffer;
    /**
     * Unread bits held in bitBuffer. Since count is at most 24, it stays under 32 after a byte is
     * loaded.
     */
    private int bitCount;

    private Bzip2Decoder(byte[] in, int offset) {
        this.in = in;
        this.inPosition = offset;
    }

    /**
     * Decodes the data from offset in in into out, which must be as long as the decoded data.
     * Throws RuntimeException on malformed data.
     */
    static void decode(byte[] out, byte[] in, int offset) {
        new Bzip2Decoder(in, offset).run(out);
    }

    /**
     * Returns the next count bits, most significant first, loading whole bytes as needed. Example:
     * in = {0xA5}, bits(3) loads 10100101, leaves bitCount 5 and returns 101 = 5.
     */
    private int bits(int count) {
        while (bitCount < count) {
            if (inPosition >= in.length)
                throw new RuntimeException("bzip2: data ends early");
            bitBuffer = bitBuffer << 8 | in[inPosition++] & 0xff;
            bitCount += 8;
        }
        bitCount -= count;
        return bitBuffer >>> bitCount & (1 << count) - 1;
    }

    private void run(byte[] out) {
        // Kept outside the block loop so each block's bytes follow the previous block's in out.
        int outPosition = 0;
        // Allocated at the first block and reused by later ones.
        int[] tt = null;
        while (true) {
            // The 48-bit block or end-of-stream marker, read as two 24-bit halves because one bits
            // call yields at most 24 bits.
            long magic = (long) bits(24) << 24 | bits(24);
            if (magic == 0x177245385090L)
                break;
            if (magic != 0x314159265359L)
                throw new RuntimeException("bzip2: bad block");
            // The block's 32-bit CRC, read in two 16-bit halves and discarded.
            bits(16);
            bits(16);
            if (bits(1) != 0)
                throw new RuntimeException("bzip2: randomised block");
            // Row of the original data in the sorted rotations; the inverse transform starts from
            // it.
            int origin = bits(24);

            boolean[] inUse = new boolean[256];
            // Two-level bitmap of used byte values. Bit i, counting from the top, of usedGroups
            // says a 16-bit map follows for values i*16 to i*16+15. Example: usedGroups 0x8000 and
            // used 0x0001 mark only byte 15.
            int usedGroups = bits(16);
            for (int i = 0; i < 16; i++) {
                if ((usedGroups & 0x8000 >>> i) != 0) {
                    int used = bits(16);
                    for (int j = 0; j < 16; j++) {
                        if ((used & 0x8000 >>> j) != 0)
                            inUse[i * 16 + j] = true;
                    }
                }
            }
            // Maps a compact symbol index to its byte value, in ascending byte order.
            byte[] seqToUnseq = new byte[256];
            int inUseCount = 0;
            for (int i = 0; i < 256; i++) {
                if (inUse[i])
                    seqToUnseq[inUseCount++] = (byte) i;
            }
            if (inUseCount == 0)
                throw new RuntimeException("bzip2: no symbols");
            // Two run symbols, symbols 2 to inUseCount for move-to-front positions 1 and up, and
            // one end-of-block symbol. Example: 3 used bytes give 5 symbols, with end of block =
            // 4.
            int alphaSize = inUseCount + 2;

            int groupCount = bits(3);
            if (groupCount < 2 || groupCount > 6)
                throw new RuntimeException("bzip2: bad group count");
            // One selector picks the table for each run of 50 symbols.
            int selectorCount = bits(15);
            if (selectorCount < 1)
                throw new RuntimeException("bzip2: no selectors");
            byte[] groupOrder = new byte[groupCount];
            for (int i = 0; i < groupCount; i++)
                groupOrder[i] = (byte) i;
            byte[] selectors = new byte[selectorCount];
            // Selectors are move-to-front coded in unary: j one-bits then a zero pick
            // groupOrder[j], which then moves to the front. Example: order {0,1,2} and bits 1,0
            // give group 1, and the order becomes {1,0,2}.
            for (int i = 0; i < selectorCount; i++) {
                int j = 0;
                while (bits(1) != 0) {
                    j++;
                    if (j >= groupCount)
                        throw new RuntimeException("bzip2: bad selector");
                }
                byte group = groupOrder[j];
                for (; j > 0; j--)
                    groupOrder[j] = groupOrder[j - 1];
                groupOrder[0] = group;
                selectors[i] = group;
            }

            int[][] limits = new int[groupCount][];
            int[][] bases = new int[groupCount][];
            int[][] perms = new int[groupCount][];
            int[] minLengths = new int[groupCount];
            for (int group = 0; group < groupCount; group++) {
                int[] lengths = new int[alphaSize];
                // Code lengths are delta coded: after a 5-bit start, bits 1,0 add one and 1,1
                // subtract one, and a 0 keeps the length for the symbol. Every step is checked to
                // lie within 1..20.
                int length = bits(5);
                for (int i = 0; i < alphaSize; i++) {
                    while (true) {
                        if (length < 1 || length > 20)
                            throw new RuntimeException("bzip2: bad code length");
                        if (bits(1) == 0)
                            break;
                        length += bits(1) == 0 ? 1 : -1;
                    }
                    lengths[i] = length;
                }
                int minLength = 32;
                int maxLength = 0;
                for (int i = 0; i < alphaSize; i++) {
                    minLength = Math.min(minLength, lengths[i]);
                    maxLength = Math.max(maxLength, lengths[i]);
                }
                // Symbols in canonical order, by code length and then by symbol value.
                int[] perm = new int[alphaSize];
                int index = 0;
                for (int l = minLength; l <= maxLength; l++) {
                    for (int i = 0; i < alphaSize; i++) {
                        if (lengths[i] == l)
                            perm[index++] = i;
                    }
                }
                // After the prefix sum, base[l] counts the symbols shorter than l, which is where
                // length l begins in perm.
                int[] base = new int[23];
                for (int i = 0; i < alphaSize; i++)
                    base[lengths[i] + 1]++;
                for (int i = 1; i < 23; i++)
                    base[i] += base[i - 1];
                int[] limit = new int[23];
                int code = 0;
                // limit[l] becomes the largest code of length l. Example: lengths {1,2,2} give
                // limit[1] = 0 and limit[2] = 3.
                for (int l = minLength; l <= maxLength; l++) {
                    code += base[l + 1] - base[l];
                    limit[l] = code - 1;
                    code <<= 1;
                }
                // base[l] becomes the first code of length l minus its perm start, so perm[code -
                // base[l]] is the symbol. In the example, base[2] = 2 - 1 = 1, so code 3 gives
                // perm[2]. base[minLength] stays 0, which already fits.
                for (int l = minLength + 1; l <= maxLength; l++)
                    base[l] = (limit[l - 1] + 1 << 1) - base[l];
                limits[group] = limit;
                bases[group] = base;
                perms[group] = perm;
                minLengths[group] = minLength;
            }

            // Largest bzip2 block; with the size digit absent, every block is allowed the maximum.
            int blockLimit = 900000;
            if (tt == null)
                tt = new int[blockLimit];
            // Occurrences of each byte value in the block, used to place the sorted column.
            int[] counts = new int[256];
            // Holds compact indices, front first; only the indices are moved, never seqToUnseq.
            byte[] mtf = new byte[256];
            for (int i = 0; i < 256; i++)
                mtf[i] = (byte) i;
            int endOfBlock = inUseCount + 1;
            int blockLength = 0;
            int selectorIndex = 0;
            // Symbols left under the current selector, reset to 50 as each selector is taken.
            int groupLeft = 0;
            int group = 0;
            int runLength = 0;
            // Run symbols spell the length in bijective base 2: symbol 0 adds the weight, symbol 1
            // adds twice it, and the weight doubles. Example: 1 then 0 gives 2*1 + 1*2 = 4.
            int runWeight = 1;
            while (true) {
                if (groupLeft == 0) {
                    if (selectorIndex >= selectorCount)
                        throw new RuntimeException("bzip2: selectors run out");
                    group = selectors[selectorIndex++];
                    groupLeft = 50;
                }
                groupLeft--;
                int length = minLengths[group];
                // Read the shortest code length, then extend one bit at a time until the code fits
                // under that length's limit.
                int code = bits(length);
                int[] limit = limits[group];
                while (length <= 20 && code > limit[length]) {
                    length++;
                    code = code << 1 | bits(1);
                }
                if (length > 20)
                    throw new RuntimeException("bzip2: bad code");
                int symbol = perms[group][code - bases[group][length]];
                if (symbol == 0 || symbol == 1) {
                    runLength += (symbol + 1) * runWeight;
                    runWeight <<= 1;
                    if (runLength > blockLimit)
                        throw new RuntimeException("bzip2: run too long");
                    continue;
                }
                // A finished run repeats the byte at the front of mtf and leaves the order as it
                // is.
                if (runLength > 0) {
                    int value = seqToUnseq[mtf[0] & 0xff] & 0xff;
                    if (blockLength + runLength > blockLimit)
                        throw new RuntimeException("bzip2: block too long");
                    counts[value] += runLength;
                    while (runLength-- > 0)
                        tt[blockLength++] = value;
                    runLength = 0;
                    runWeight = 1;
                }
                // Checked after the flush so that a run just before the end is not lost.
                if (symbol == endOfBlock)
                    break;
                // Symbol s stands for move-to-front position s - 1, and that entry moves to the
                // front.
                int position = symbol - 1;
                byte moved = mtf[position];
                for (; position > 0; position--)
                    mtf[position] = mtf[position - 1];
                mtf[0] = moved;
                int value = seqToUnseq[moved & 0xff] & 0xff;
                if (blockLength >= blockLimit)
                    throw new RuntimeException("bzip2: block too long");
                counts[value]++;
                tt[blockLength++] = value;
            }
            // The origin must name one of the block's bytes, or the chain would start outside it.
            if (origin >= blockLength)
                throw new RuntimeException("bzip2: bad origin");

            // starts[v] is where byte value v first appears in the sorted column.
            int[] starts = new int[256];
            for (int i = 1; i < 256; i++)
                starts[i] = starts[i - 1] + counts[i - 1];
            for (int i = 0; i < blockLength; i++) {
                int value = tt[i] & 0xff;
                // The low byte keeps the value, and the upper bits link sorted position to
                // original index. 900000 fits in 24 bits.
                tt[starts[value]++] |= i << 8;
            }
            // Follows the links from the origin, yielding the block's bytes in order.
            int next = tt[origin] >>> 8;
            int previous = -1;
            int repeat = 0;
            for (int i = 0; i < blockLength; i++) {
                int entry = tt[next];
                int value = entry & 0xff;
                next = entry >>> 8;
                // After four equal bytes the next value counts extra copies. Example: A A A A 3
                // gives seven A's. previous is reset so a following A starts a new count.
                if (repeat == 4) {
                    for (int j = 0; j < value; j++)
                        out[outPosition++] = (byte) previous;
                    repeat = 0;
                    previous = -1;
                    continue;
                }
                out[outPosition++] = (byte) value;
                if (value == previous) {
                    repeat++;
                } else {
                    repeat = 1;
                    previous = value;
                }
            }
        }
    }
}
