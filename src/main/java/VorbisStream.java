/**
 * Decodes a compact Vorbis-style audio format into signed 8-bit samples. ensureLoaded reads a
 * shared setup file (group 0, file 0) once into static tables that every instance uses: block
 * sizes, transform twiddle and bit-reversal tables, codebooks, floors, residues, mappings and
 * modes. Each instance parses its own header and packet list. decodeAudio then runs decodeBlock
 * over each packet, overlap-adds each block with the one before it, and packs the bytes into a
 * SoundSample. The bit cursor (packetData, bytePos, bitOffset) is static, so setBitSource must run
 * before each packet's reads.
 */
final class VorbisStream extends CanvasHandle {

	private static int	bytePos;

	/**
	 * Size of the last decoded block; 0 until one is decoded, so the first block yields no
	 * samples.
	 */
	private int prevBlockSize;

	private static int[] floorIndices;
	private static byte[] packetData;
	private static float[] shortTwiddle;
	private static float[] shortTwiddle2;
	private int sampleScale;
	private static float[] workBuffer;
	private boolean invertFlag;
	private static float[] longTwiddle2;
	private float[] prevOutput;
	private boolean prevWindowFlag;
	private byte[][] packets;
	private static VorbisFloor[] residues;
	private int channels;
	private static VorbisResidue[] floors;
	private static boolean[] blockFlags;
	private static int[] shortBitRev;
	private static int[] longBitRev;
	private static float[] longTwiddle3;
	/**
	 * Count of samples from the previous block's second half that are added into the next block's
	 * output.
	 */
	private int overlapEnd;
	private static float[] longTwiddle;
	private static int bitOffset;
	private static int longBlockSize;
	private int maxPacketSize;
	private int sampleRate;
	static VorbisCodebook[] codebooks;

	private final static void setBitSource(byte[] data, int pos) {
		packetData = data;
		bytePos = pos;
		bitOffset = 0;
	}

	final static VorbisStream readPacket(PacketType stream, int groupId, int fileId) {
		if (!ensureLoaded(stream)) {
			stream.ensureFileLoaded(groupId, -1, fileId);
			return null;
		} else {
			byte[] data = stream.getFileBytes(groupId, fileId, (byte) -124);
			if (data == null)
				return null;
			else
				return new VorbisStream(data);
		}
	}

	private VorbisStream(byte[] data) {
		parseHeader(data);
	}

	private void parseHeader(byte[] data) {
		PacketBuffer reader = new PacketBuffer(data);
		// Header order: channels, maxPacketSize, sampleRate, sampleScale, packet count, then the
		// packets.
		this.channels = reader.readInt(-64);
		this.maxPacketSize = reader.readInt(-84);
		this.sampleRate = reader.readInt(-112);
		this.sampleScale = reader.readInt(-24);
		if (this.sampleScale < 0) {
			// A negative scale is bit-inverted and flagged, so -5 is stored as 4 with invertFlag
			// set.
			this.sampleScale ^= 0xffffffff;
			this.invertFlag = true;
		}
		int count = reader.readInt(-40);
		// Each packet needs at least one length byte, so a count above data.length can only come
		// from bad input and is rejected before allocating.
		if (count < 0 || count > data.length) {
			throw new IllegalArgumentException("packet count " + count);
		}
		this.packets = new byte[count][];
		for (int i = 0; i < count; i++) {
			// Packet length is a run of bytes, continued while a byte is 255
			int len = 0;
			// Bytes 255, 255, 10 give a length of 520. The running total is checked against
			// data.length on every byte, so a corrupt run fails before the allocation.
			int part;
			do {
				part = reader.readUnsignedByte((byte) 111);
				len += part;
				if (len > data.length) {
					throw new IllegalArgumentException("packet length " + len);
				}
			} while (part >= 255);
			byte[] packet = new byte[len];
			reader.readBytes(0, len, (byte) 111, packet);
			this.packets[i] = packet;
		}
	}

	private static boolean initialized = false;
	private static int shortBlockSize;
	private static VorbisMapping[] mappings;
	private static float[] shortTwiddle3;

	private static final boolean ensureLoaded(PacketType stream) {
		// Once the setup file has loaded, later calls return true without reading; while it is
		// missing every call returns false.
		if (!initialized) {
			byte[] data = stream.getFileBytes(0, 0, (byte) -124);
			if (data == null) {
				return false;
			}
			initTables(data);
			initialized = true;
		}
		return true;
	}

	// 21-bit mantissa, sign bit and a 10-bit exponent biased by 788
	static final float floatFromVorbis(int packed) {
		// The sign and exponent are masked out before the shift, so there is no sign extension.
		// Example: exponent field 789 with mantissa 3 gives 3 × 2^1 = 6, or -6 with the sign bit
		// set.
		int mantissa = packed & 0x1fffff;
		int sign = packed & 0x80000000;
		int exponent = (packed & 0x7fe00000) >> 21;
		if (sign != 0) {
			mantissa = -mantissa;
		}
		return (float) ((double) mantissa * Math.pow(2.0D, exponent - 788));
	}

	public static void releaseStatics() {
		packetData = null;
		codebooks = null;
		residues = null;
		floors = null;
		mappings = null;
		blockFlags = null;
		floorIndices = null;
		workBuffer = null;
		shortTwiddle = null;
		shortTwiddle2 = null;
		shortTwiddle3 = null;
		longTwiddle = null;
		longTwiddle2 = null;
		longTwiddle3 = null;
		shortBitRev = null;
		longBitRev = null;
	}

	static final VorbisStream readPacketAt(PacketType stream, int index) {
		if (!ensureLoaded(stream)) {
			// As readPacket, but addressed by a single index; returns null while the setup file or
			// the packet bytes are unavailable.
			stream.isFileReady(index, (byte) -63);
			return null;
		} else {
			byte[] data = stream.getFileBytesChecked(index, (byte) -119);
			if (data == null)
				return null;
			else
				return new VorbisStream(data);
		}
	}

	// Reads bits least significant first
	static final int readBits(int count) {
		int value = 0;
		int shift = 0;
		int remaining = count;
		// Takes whole remainders of bytes and then a partial tail. With bitOffset 6 and count 5,
		// it takes bits 6–7 of one byte as the low 2 bits, then bits 0–2 of the next byte shifted
		// left by 2, leaving bitOffset 3. The mask drops the sign extension of negative bytes.
		while (remaining >= 8 - bitOffset) {
			int bits = 8 - bitOffset;
			value += (packetData[bytePos] >> bitOffset & (1 << bits) - 1) << shift;
			bitOffset = 0;
			bytePos++;
			remaining -= bits;
			shift += bits;
		}
		if (remaining > 0) {
			value += (packetData[bytePos] >> bitOffset & (1 << remaining) - 1) << shift;
			bitOffset += remaining;
		}
		return value;
	}

	static final int readBit() {
		int bit = packetData[bytePos] >> bitOffset & 1;
		bitOffset++;
		// When bitOffset reaches 8 it carries one byte forward and wraps to 0.
		bytePos += bitOffset >> 3;
		bitOffset &= 7;
		return bit;
	}

	private final static void initTables(byte[] data) {
		setBitSource(data, 0);
		// Both block sizes are stored as 4-bit exponents, so fields of 8 and 11 give 256 and 2048.
		// workBuffer uses the long size so that any block fits.
		shortBlockSize = 1 << readBits(4);
		longBlockSize = 1 << readBits(4);
		workBuffer = new float[longBlockSize];
		// Twiddle factors and bit-reversal tables for both block sizes
		for (int k = 0; k < 2; k++) {
			// twiddle holds cos/−sin pairs at angle 4jπ/N, twiddle2 holds pairs at (2j+1)π/2N for
			// the final rotation, and twiddle3 holds pairs at (4j+2)π/N. bitRev maps each
			// eighth-size index to its reversed index.
			int blockSize = k != 0 ? longBlockSize : shortBlockSize;
			int halfSize = blockSize >> 1;
			int quarterSize = blockSize >> 2;
			int eighthSize = blockSize >> 3;
			float[] twiddle = new float[halfSize];
			for (int j = 0; j < quarterSize; j++) {
				twiddle[2 * j] = (float) Math.cos((double) (4 * j) * Math.PI / (double) blockSize);
				twiddle[2 * j + 1] = -(float) Math.sin((double) (4 * j) * Math.PI / (double) blockSize);
			}
			float[] twiddle2 = new float[halfSize];
			for (int j = 0; j < quarterSize; j++) {
				twiddle2[2 * j] = (float) Math.cos((double) (2 * j + 1) * Math.PI / (double) (2 * blockSize));
				twiddle2[2 * j + 1] = (float) Math.sin((double) (2 * j + 1) * Math.PI / (double) (2 * blockSize));
			}
			float[] twiddle3 = new float[quarterSize];
			for (int j = 0; j < eighthSize; j++) {
				twiddle3[2 * j] = (float) Math.cos((double) (4 * j + 2) * Math.PI / (double) blockSize);
				twiddle3[2 * j + 1] = -(float) Math.sin((double) (4 * j + 2) * Math.PI / (double) blockSize);
			}
			int[] bitRev = new int[eighthSize];
			int bits = BitUtil3.bitLength(eighthSize - 1, 0);
			for (int j = 0; j < eighthSize; j++) {
				bitRev[j] = FrameTable.reverseBits(bits, j, false);
			}
			if (k != 0) {
				longTwiddle = twiddle;
				longTwiddle2 = twiddle2;
				longTwiddle3 = twiddle3;
				longBitRev = bitRev;
			} else {
				shortTwiddle = twiddle;
				shortTwiddle2 = twiddle2;
				shortTwiddle3 = twiddle3;
				shortBitRev = bitRev;
			}
		}
		// Every count is stored minus one, so a zero field means one entry. The time-domain
		// entries are 16-bit values that are read and discarded.
		int codebookCount = readBits(8) + 1;
		codebooks = new VorbisCodebook[codebookCount];
		for (int k = 0; k < codebookCount; k++) {
			codebooks[k] = new VorbisCodebook();
		}
		int timeCount = readBits(6) + 1;
		for (int j = 0; j < timeCount; j++) {
			readBits(16);
		}
		int residueCount = readBits(6) + 1;
		residues = new VorbisFloor[residueCount];
		for (int j = 0; j < residueCount; j++) {
			residues[j] = new VorbisFloor();
		}
		int floorCount = readBits(6) + 1;
		floors = new VorbisResidue[floorCount];
		for (int j = 0; j < floorCount; j++) {
			floors[j] = new VorbisResidue();
		}
		int mappingCount = readBits(6) + 1;
		mappings = new VorbisMapping[mappingCount];
		for (int j = 0; j < mappingCount; j++) {
			mappings[j] = new VorbisMapping();
		}
		int modeCount = readBits(6) + 1;
		blockFlags = new boolean[modeCount];
		floorIndices = new int[modeCount];
		for (int j = 0; j < modeCount; j++) {
			// Each mode is one long-block flag bit, two skipped 16-bit fields and an 8-bit index
			// that decodeBlock uses to pick an entry in mappings.
			blockFlags[j] = readBit() != 0;
			readBits(16);
			readBits(16);
			floorIndices[j] = readBits(8);
		}
	}

	final SoundSample decodeAudio(int[] remaining) {
		// remaining is an optional byte budget owned by the caller and reduced by the bytes
		// written. A null return keeps outputBuffer and packetIndex, so the next call resumes at
		// the same packet.
		if (remaining != null && remaining[0] <= 0) {
			return null;
		}
		if (outputBuffer == null) {
			this.prevBlockSize = 0;
			this.prevOutput = new float[longBlockSize];
			outputBuffer = new byte[this.maxPacketSize];
			outputPos = 0;
			packetIndex = 0;
		}
		for (; packetIndex < this.packets.length; packetIndex++) {
			if (remaining != null && remaining[0] <= 0) {
				return null;
			}
			float[] samples = decodeBlock(packetIndex);
			if (samples != null) {
				int pos = outputPos;
				int length = samples.length;
				// Total output is capped at maxPacketSize bytes; later samples are dropped.
				if (length > this.maxPacketSize - pos) {
					length = this.maxPacketSize - pos;
				}
				for (int k = 0; k < length; k++) {
					int sample = (int) (128.0F + samples[k] * 128.0F);
					// Clamp to 0..255
					if ((sample & 0xffffff00) != 0) {
						// 1.2 gives 281, which becomes -1 and is stored as byte 127. -1.5 gives
						// -64, which becomes 0 and is stored as -128. In-range values are only
						// shifted by 128.
						sample = sample >> 31 ^ 0xffffffff;
					}
					outputBuffer[pos++] = (byte) (sample - 128);
				}
				if (remaining != null) {
					remaining[0] -= pos - outputPos;
				}
				outputPos = pos;
			}
		}
		// Handing off outputBuffer and setting it to null means a later call starts the whole
		// stream again.
		this.prevOutput = null;
		byte[] out = outputBuffer;
		outputBuffer = null;
		return new SoundSample(this.channels, out, this.sampleRate, this.sampleScale, this.invertFlag);
	}

	private byte[] outputBuffer;
	private int packetIndex;
	private int outputPos;

	private final float[] decodeBlock(int packet) {
		setBitSource(this.packets[packet], 0);
		// The first bit of each packet is skipped; the mode number follows, then the mode's
		// mapping index is bounds-checked.
		readBit();
		int mode = readBits(BitUtil3.bitLength(floorIndices.length - 1, 0));
		if (mode >= blockFlags.length || floorIndices[mode] >= mappings.length) {
			throw new IllegalArgumentException("mode " + mode);
		}
		boolean isLong = blockFlags[mode];
		int blockSize = isLong ? longBlockSize : shortBlockSize;
		int leftFlag = 0;
		int rightFlag = 0;
		if (isLong) {
			// Long blocks carry two bits that choose full-width or short-width slopes for the left
			// and right window edges.
			leftFlag = readBit() == 0 ? 0 : 1;
			rightFlag = readBit() == 0 ? 0 : 1;
		}
		int blockHalf = blockSize >> 1;
		int leftStart;
		int leftEnd;
		int leftHalf;
		if (isLong && leftFlag == 0) {
			// With 2048 and 256, a short left slope spans 448..576 and a short right slope spans
			// 1472..1600. Full slopes span 0..1024 and 1024..2048.
			leftStart = (blockSize >> 2) - (shortBlockSize >> 2);
			leftEnd = (blockSize >> 2) + (shortBlockSize >> 2);
			leftHalf = shortBlockSize >> 1;
		} else {
			leftStart = 0;
			leftEnd = blockHalf;
			leftHalf = blockSize >> 1;
		}
		int rightStart;
		int rightEnd;
		int rightHalf;
		if (isLong && rightFlag == 0) {
			rightStart = blockSize - (blockSize >> 2) - (shortBlockSize >> 2);
			rightEnd = blockSize - (blockSize >> 2) + (shortBlockSize >> 2);
			rightHalf = shortBlockSize >> 1;
		} else {
			rightStart = blockHalf;
			rightEnd = blockSize;
			rightHalf = blockSize >> 1;
		}
		VorbisMapping mapping = mappings[floorIndices[mode]];
		int submapIdx = mapping.submap;
		int residueIdx = mapping.residueMap[submapIdx];
		// A false return from decode marks the block silent. The floors still run for every submap
		// with that flag, and synthesize runs only for non-silent blocks.
		boolean silent = !residues[residueIdx].decode();
		boolean silentInit = silent;
		for (int submap = 0; submap < mapping.submapCount; submap++) {
			floors[mapping.floorMap[submap]].decodeResidue(workBuffer, blockSize >> 1, silentInit);
		}
		if (!silent) {
			int idx = mapping.submap;
			int residue = mapping.residueMap[idx];
			residues[residue].synthesize(workBuffer, blockSize >> 1);
		}
		if (silent) {
			// A silent block zeroes only the upper half and skips the transform and windowing.
			for (int k = blockSize >> 1; k < blockSize; k++) {
				workBuffer[k] = 0.0F;
			}
		} else {
			// Inverse MDCT of the decoded spectrum, in place
			int half = blockSize >> 1;
			// Halves the coefficients and mirrors them, negated, into the upper half. It then runs
			// butterfly stages with twiddle, swaps bit-reversed groups, rotates with twiddle3 and
			// twiddle2, and reorders quarters into time-domain samples.
			int quarter = blockSize >> 2;
			int eighth = blockSize >> 3;
			float[] buf = workBuffer;
			for (int j = 0; j < half; j++) {
				buf[j] *= 0.5F;
			}
			for (int j = half; j < blockSize; j++) {
				buf[j] = -buf[blockSize - j - 1];
			}
			float[] twiddle = isLong ? longTwiddle : shortTwiddle;
			float[] twiddle2 = isLong ? longTwiddle2 : shortTwiddle2;
			float[] twiddle3 = isLong ? longTwiddle3 : shortTwiddle3;
			int[] bitRev = isLong ? longBitRev : shortBitRev;
			for (int j = 0; j < quarter; j++) {
				float ra = buf[4 * j] - buf[blockSize - 4 * j - 1];
				float rb = buf[4 * j + 2] - buf[blockSize - 4 * j - 3];
				float rc = twiddle[2 * j];
				float rd = twiddle[2 * j + 1];
				buf[blockSize - 4 * j - 1] = ra * rc - rb * rd;
				buf[blockSize - 4 * j - 3] = ra * rd + rb * rc;
			}
			for (int j = 0; j < eighth; j++) {
				float ra = buf[half + 3 + 4 * j];
				float rb = buf[half + 1 + 4 * j];
				float rc = buf[4 * j + 3];
				float rd = buf[4 * j + 1];
				buf[half + 3 + 4 * j] = ra + rc;
				buf[half + 1 + 4 * j] = rb + rd;
				float re = twiddle[half - 4 - 4 * j];
				float rf = twiddle[half - 3 - 4 * j];
				buf[4 * j + 3] = (ra - rc) * re - (rb - rd) * rf;
				buf[4 * j + 1] = (rb - rd) * re + (ra - rc) * rf;
			}
			int stages = BitUtil3.bitLength(blockSize - 1, 0);
			for (int j = 0; j < stages - 3; j++) {
				int step = blockSize >> j + 2;
				int size = 8 << j;
				for (int group = 0; group < 2 << j; group++) {
					int base = blockSize - step * 2 * group;
					int mirror = blockSize - step * (2 * group + 1);
					for (int k = 0; k < blockSize >> j + 4; k++) {
						int off = 4 * k;
						float ra = buf[base - 1 - off];
						float rb = buf[base - 3 - off];
						float rc = buf[mirror - 1 - off];
						float rd = buf[mirror - 3 - off];
						buf[base - 1 - off] = ra + rc;
						buf[base - 3 - off] = rb + rd;
						float re = twiddle[k * size];
						float rf = twiddle[k * size + 1];
						buf[mirror - 1 - off] = (ra - rc) * re - (rb - rd) * rf;
						buf[mirror - 3 - off] = (rb - rd) * re + (ra - rc) * rf;
					}
				}
			}
			for (int j = 1; j < eighth - 1; j++) {
				int swap = bitRev[j];
				// Swapping only when j < swap exchanges each pair once; a second swap would undo
				// the first.
				if (j < swap) {
					int lo = 8 * j;
					int high = 8 * swap;
					float ra = buf[lo + 1];
					buf[lo + 1] = buf[high + 1];
					buf[high + 1] = ra;
					float rb = buf[lo + 3];
					buf[lo + 3] = buf[high + 3];
					buf[high + 3] = rb;
					float rc = buf[lo + 5];
					buf[lo + 5] = buf[high + 5];
					buf[high + 5] = rc;
					float rd = buf[lo + 7];
					buf[lo + 7] = buf[high + 7];
					buf[high + 7] = rd;
				}
			}
			for (int j = 0; j < half; j++) {
				buf[j] = buf[2 * j + 1];
			}
			for (int j = 0; j < eighth; j++) {
				buf[blockSize - 1 - 2 * j] = buf[4 * j];
				buf[blockSize - 2 - 2 * j] = buf[4 * j + 1];
				buf[blockSize - quarter - 1 - 2 * j] = buf[4 * j + 2];
				buf[blockSize - quarter - 2 - 2 * j] = buf[4 * j + 3];
			}
			for (int j = 0; j < eighth; j++) {
				float ra = twiddle3[2 * j];
				float rb = twiddle3[2 * j + 1];
				float rc = buf[half + 2 * j];
				float rd = buf[half + 2 * j + 1];
				float re = buf[blockSize - 2 - 2 * j];
				float rf = buf[blockSize - 1 - 2 * j];
				float rg = rb * (rc - re) + ra * (rd + rf);
				buf[half + 2 * j] = (rc + re + rg) * 0.5F;
				buf[blockSize - 2 - 2 * j] = (rc + re - rg) * 0.5F;
				float rh = rb * (rd + rf) - ra * (rc - re);
				buf[half + 2 * j + 1] = (rd - rf + rh) * 0.5F;
				buf[blockSize - 1 - 2 * j] = (-rd + rf + rh) * 0.5F;
			}
			for (int j = 0; j < quarter; j++) {
				buf[j] = buf[2 * j + half] * twiddle2[2 * j] + buf[2 * j + 1 + half] * twiddle2[2 * j + 1];
				buf[half - 1 - j] = buf[2 * j + half] * twiddle2[2 * j + 1] - buf[2 * j + 1 + half] * twiddle2[2 * j];
			}
			for (int j = 0; j < quarter; j++) {
				buf[blockSize - quarter + j] = -buf[j];
			}
			for (int j = 0; j < quarter; j++) {
				buf[j] = buf[quarter + j];
			}
			for (int j = 0; j < quarter; j++) {
				buf[quarter + j] = -buf[quarter - j - 1];
			}
			for (int j = 0; j < quarter; j++) {
				buf[half + j] = buf[blockSize - j - 1];
			}
			// Apply the left and right window slopes
			for (int j = leftStart; j < leftEnd; j++) {
				// Power-sine window, sin(π/2 · sin²x). Adding π/2 on the right slope makes it fall
				// from 1 to 0 while the left slope rises.
				float ra = (float) Math.sin(((double) (j - leftStart) + 0.5D) / leftHalf * 0.5D * Math.PI);
				buf[j] *= (float) Math.sin(1.5707963267948966D * ra * ra);
			}
			for (int j = rightStart; j < rightEnd; j++) {
				float ra = (float) Math.sin(((double) (j - rightStart) + 0.5D) / rightHalf * 0.5D * Math.PI
						+ Math.PI / 2D);
				buf[j] *= (float) Math.sin(1.5707963267948966D * ra * ra);
			}
		}
		// Overlap-add with the previous block
		float[] samples = null;
		// + binds tighter than >>, so the length is (prev + current)/4. For two 256 blocks the
		// length is 128: the previous block's samples 128..255 land at 0..127, and the current
		// block's first half adds onto the same indices. The previous block's part is skipped when
		// it was silent.
		if (this.prevBlockSize > 0) {
			samples = new float[this.prevBlockSize + blockSize >> 2];
			if (!this.prevWindowFlag) {
				for (int k = 0; k < this.overlapEnd; k++) {
					int idx = (this.prevBlockSize >> 1) + k;
					samples[k] += this.prevOutput[idx];
				}
			}
			if (!silent) {
				for (int k = leftStart; k < blockSize >> 1; k++) {
					samples[samples.length - (blockSize >> 1) + k] += workBuffer[k];
				}
			}
		}
		// Swapping arrays makes this block's output the next overlap source and reuses the old
		// array as the work buffer without allocating.
		float[] prev = this.prevOutput;
		this.prevOutput = workBuffer;
		workBuffer = prev;
		this.prevBlockSize = blockSize;
		this.overlapEnd = rightEnd - (blockSize >> 1);
		this.prevWindowFlag = silent;
		return samples;
	}

}
