final class EnvelopeCurve {


	private int entryCount = 2;
	private int elapsed;				// samples produced since the last reset
	private int segmentEnd;
	private int slope;
	int loopStart;
	int loopEnd;
	int sustainIndex;
	private int[] times;
	private int[] values;
	private int current;

	/**
	 * The default curve is a straight ramp from (0,0) to (65535,65535).
	 */
	public EnvelopeCurve() {
		times = new int[2];
		times[0] = 0;
		times[1] = 65535;
		values = new int[2];
		values[0] = 0;
		values[1] = 65535;
	}


	/**
	 * Reads the header fields (sustainIndex, loopStart, loopEnd) and then the point table.
	 * */
	final void readConfig(PacketBuffer stream) {
		sustainIndex = stream.readUByte((byte) 52);
		loopStart = stream.readInt(-61);
		loopEnd = stream.readInt(-35);
		readTable(stream);
	}


	/**
	 * Reads the number of points followed by one (time, value) pair per point.
	 */
	final void readTable(PacketBuffer stream) {
		entryCount = stream.readUByte((byte) 99);
		times = new int[entryCount];
		values = new int[entryCount];
		for (int i = 0; i < entryCount; i++) {
			times[i] = stream.readUShort((byte) 114);
			values[i] = stream.readUShort((byte) 105);
		}
	}


	/**
	 * Returns the next value, interpolating linearly between the points.
	 * Point times are fractions (of 65536) of the given length.
	 * */
	final int nextSample(int sampleRate) {
		if (elapsed >= segmentEnd) {
			// Values are held shifted left by 15 so the per-sample slope keeps a fractional part.
			// segmentIndex is clamped so it never passes the last point.
			current = values[segmentIndex++] << 15;
			if (segmentIndex >= entryCount)
				segmentIndex = entryCount - 1;
			// For example, a time of 32768 at a rate of 22050 ends the segment at sample 11025.
			segmentEnd = (int) (times[segmentIndex] / 65536.0 * sampleRate);
			if (segmentEnd > elapsed)
				slope = ((values[segmentIndex] << 15) - current) / (segmentEnd - elapsed);
        }
		current += slope;
		elapsed++;
        // Returns the value from before this step's slope was added.
        return (current - slope) >> 15;
    }

	final void resetState() {
        segmentEnd = 0;
        segmentIndex = 0;
		slope = 0;
		current = 0;
    	elapsed = 0;
	}

	private int segmentIndex;
}
