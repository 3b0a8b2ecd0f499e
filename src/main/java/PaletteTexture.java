/**
 * Generates a byte texture whose buffer holds two bytes per entry. generate sizes the buffer, runs
 * the inherited build and returns the array, while writePair stores one remapped value into both
 * bytes of an entry.
 */
final class PaletteTexture extends Empty
{

	private byte data[];

	final byte[] generate(int i, int j, int k, int l)
	{
		try {
			generateCalls++;
			// There are two bytes per entry: buildTextures's call with 16 and 128 by 128 allocates
			// 2*128*128*16 = 524288 bytes.
			data = new byte[2 * (k * (l * i))];
			build(l, i, true, k);
			int i1 = -78 % ((j - 35) / 57);
			return data;
		} catch(RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, (new StringBuffer())
					.append("oq.H(").append(i).append(',').append(j).append(',').append(k).append(',').append(l).append(')').toString());
		}
	}

	public PaletteTexture()
	{
		super(12, 5, 16, 2, 2, 0.45F);
	}

	final void writePair(int i, byte byte0, byte byte1)
	{
		try {
			writeCalls++;
			// Java uses only the low five bits of an int shift count, so this shifts by 1. The
			// result 127..254 then wraps as a byte; for example, 64 gives 127+32 = 159, stored as
			// -97.
			byte0 = (byte)(127 + (byte0 >> -1736312031 & 0x7f));
			int j = i * 2;
			if(byte1 < 42)
				mode = -58;
			data[j++] = byte0;
			data[j] = byte0;
		} catch(RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, (new StringBuffer())
					.append("oq.C(").append(i).append(',').append(byte0).append(',').append(byte1).append(')').toString());
		}
	}


	static int mode = 0;
	static float scale = 0.0F;
	static int generateCalls;
	static int writeCalls;

}
