/**
 * The constructor reads a residue setup from VorbisStream in a fixed bit order, so it must run
 * while the stream is positioned at that setup. decodeResidue then adds codebook vectors into
 * data, partition by partition, over eight passes. In each pass, a partition's class selects a
 * codebook or, through -1, none.
 */
final class VorbisResidue {

	private int begin;
	private int end;
	private int step;
	private int partitions;
	private int classwords;
	private int codebookIndex;
	private int[] partitionTypes;

	final void decodeResidue(float[] data, int channels, boolean skip) {
		for (int ch = 0; ch < channels; ch++)
			data[ch] = 0.0f;

		if (skip)
			return;

		int codebookLen = VorbisStream.codebooks[codebookIndex].dimensions;
		int partCount = (end - begin) / step;
		int[] classifyData = new int[partCount];

		for (int pass = 0; pass < 8; pass++) {
			for (int part = 0; part < partCount; ) {
				if (pass == 0) {
					int tmp = VorbisStream.codebooks[codebookIndex].readIndex();
					// Pass 0 reads one classification index per group of codebookLen partitions
					// and splits it into base-partitions digits, last partition first. With
					// partitions 3 and codebookLen 2, an index of 7 gives classes 2 and 1.
					for (int i = codebookLen - 1; i >= 0; i--) {
						if (part + i < partCount)
							classifyData[part + i] = tmp % partitions;
						tmp /= partitions;
					}
				}

				for (int i = 0; i < codebookLen; i++, part++) {
					if (part >= partCount)
						continue;

					int curClass = classifyData[part];
					int curBook = partitionTypes[curClass * 8 + pass];

					if (curBook < 0)
						continue;

					int offset = begin + part * step;
					VorbisCodebook book = VorbisStream.codebooks[curBook];
					// classwords 0 interleaves: with step 8 and 2 dimensions, count is 4, and
					// vector j adds to offset + j and offset + j + 4. Otherwise vectors fill the
					// partition in order.
					if (classwords == 0) {
						int count = step/book.dimensions; 
						for(int j = 0; j < count; j++) {
							float[] entry = book.readVector();
							for(int k = 0; k < book.dimensions; k++)
								data[offset+j+k*count] += entry[k];
						}
					} else {
						for(int s = 0; s < step; ) {
							float[] entry = book.readVector();
							for(int k = 0; k < book.dimensions; k++, s++)
								data[offset+s] += entry[k];
						}
					}
				}
			}
		}
	}

	VorbisResidue() {
		classwords = VorbisStream.readBits(16);

		begin = VorbisStream.readBits(24);
		end = VorbisStream.readBits(24);
		step = VorbisStream.readBits(24) + 1;

		partitions = VorbisStream.readBits(6) + 1;

		codebookIndex = VorbisStream.readBits(8);

		int tmp;
		int[] partition = new int[partitions];
		for (int part = 0; part < partitions; part++) {
			int j = 0;
			tmp = VorbisStream.readBits(3);
			if (VorbisStream.readBit() != 0)
				j = VorbisStream.readBits(5);
			// The low 3 bits plus the optional high 5 bits form a bit set in which bit b marks
			// pass b as having a codebook. That codebook is stored at class * 8 + pass, and passes
			// with a clear bit store -1.
			int i = (j << 3) | tmp;
			partition[part] = i;
		}

		partitionTypes = new int[partitions * 8];
		for (int i = 0; i < partitions * 8; i++) {
			tmp = partition[i >> 3];
			if ((tmp & (1 << (i & 7))) != 0)
				tmp = VorbisStream.readBits(8);
			else
				tmp = -1;
			partitionTypes[i] = tmp;
		}
	}
}
