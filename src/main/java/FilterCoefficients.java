/**
 * Reads the pole parameters of up to two filters from a packet stream and turns them into feedback
 * coefficients at a point f between the start and end values. read fills each filter's pole
 * frequencies and attenuations for both end points, plus two gain bounds. compute then
 * interpolates them, multiplies the poles' second-order factors into one coefficient list, and
 * stores it both as floats and as 16.16 fixed-point ints. The results live in static arrays shared
 * by all instances, so each compute overwrites the previous one.
 */
final class FilterCoefficients
{

	private static float gain;
	private static float feedback[][] = new float[2][8];
	static int gainFixed;
	static int feedbackFixed[][] = new int[2][8];
	private int frequencies[][][] = new int[2][2][4];
	private int attenuation[][][] = new int[2][2][4];
	private int bounds[];
	int counts[];

	final void read(PacketBuffer packetbuffer, EnvelopeCurve envelopecurve)
	{
		int i = packetbuffer.readUnsignedByte((byte) 102);
		// The high nibble counts filter 0's poles and the low nibble filter 1's, so 0x21 gives 2
		// and 1. A zero byte means no filter, and nothing more is read.
		counts[0] = i >> 4;
		counts[1] = i & 0xf;
		if(i != 0)
		{
			bounds[0] = packetbuffer.readUnsignedShort((byte) 116);
			bounds[1] = packetbuffer.readUnsignedShort((byte) 108);
			int j = packetbuffer.readUnsignedByte((byte) 78);
			for(int k = 0; k < 2; k++)
			{
				for(int l = 0; l < counts[k]; l++)
				{
					frequencies[k][0][l] = packetbuffer.readUnsignedShort((byte) 100);
					attenuation[k][0][l] = packetbuffer.readUnsignedShort((byte) 102);
				}
			}
			for(int i1 = 0; i1 < 2; i1++)
			{
				for(int j1 = 0; j1 < counts[i1]; j1++)
					if((j & 1 << i1 * 4 << j1) != 0)
					{
						frequencies[i1][1][j1] = packetbuffer.readUnsignedShort((byte) 94);
						attenuation[i1][1][j1] = packetbuffer.readUnsignedShort((byte) 98);
					} else
					{
						frequencies[i1][1][j1] = frequencies[i1][0][j1];
						attenuation[i1][1][j1] = attenuation[i1][0][j1];
					}
			}
			// The envelope table is read only when something differs between start and end.
			if(j != 0 || bounds[1] != bounds[0])
				envelopecurve.readTable(packetbuffer);
		} else
		{
			bounds[1] = bounds[0] = 0;
		}
	}

	final int compute(int i, float f)
	{
		if(i == 0)
		{
			// Gain is 10 to the power minus (interpolated bound * 0.0030517578 / 20). A bound of 0
			// gives 1.0 and gainFixed 65536, while a bound of 6554 gives about 0.1.
			gain = (float)Math.pow(0.10000000000000001D, (float)(bounds[0] + (bounds[1] - bounds[0]) * f) * 0.0030517578F / 20F);
			gainFixed = (int)(65536F * gain);
		}
		if(counts[i] == 0)
			return 0;
		float f1 = attenuate(i, 0, f);
		// Each pole contributes the factor 1 + f3 z^-1 + f4 z^-2 with f3 = -2r cos(angle) and f4 =
		// r*r. Entry m holds the coefficient of z^-(m+1), and the leading 1 is implicit.
		feedback[i][0] = -2F * f1 * (float)Math.cos(angle(i, 0, f));
		feedback[i][1] = f1 * f1;
		for(int j = 1; j < counts[i]; j++)
		{
			float f2 = attenuate(i, j, f);
			float f3 = -2F * f2 * (float)Math.cos(angle(i, j, f));
			float f4 = f2 * f2;
			feedback[i][j * 2 + 1] = feedback[i][j * 2 - 1] * f4;
			feedback[i][j * 2] = feedback[i][j * 2 - 1] * f3 + feedback[i][j * 2 - 2] * f4;
			// The new factor is multiplied in from the top entry down, so each update reads
			// entries this pass has not yet changed.
			for(int k = j * 2 - 1; k >= 2; k--)
				feedback[i][k] += feedback[i][k - 1] * f3 + feedback[i][k - 2] * f4;

			feedback[i][1] += feedback[i][0] * f3 + f4;
			feedback[i][0] += f3;
		}
		if(i == 0)
		{
			for(int l = 0; l < counts[0] * 2; l++)
				feedback[0][l] *= gain;
		}
		for(int i1 = 0; i1 < counts[i] * 2; i1++)
			feedbackFixed[i][i1] = (int)(feedback[i][i1] * 65536F);

		// Returns the coefficient count, two per pole, or 0 when the filter has no poles.
		return counts[i] * 2;
	}

	private static final float frequency(float f)
	{
		return 32.703197F * (float)Math.pow(2D, f) * 3.1415927F / 11025F;
	}

	private final float attenuate(int i, int j, float f)
	{
		return 1.0F - (float)Math.pow(10.0D, -((attenuation[i][0][j] + f * (attenuation[i][1][j] - attenuation[i][0][j])) * 0.0015258789F) / 20F);
	}

	private final float angle(int i, int j, float f)
	{
		// The factor 0.00012207031 is 1/8192, so 8192 more units doubles the value passed to
		// frequency.
		return frequency((frequencies[i][0][j] + f * (frequencies[i][1][j] - frequencies[i][0][j])) * 0.00012207031F);
	}

	public FilterCoefficients()
	{
		bounds = new int[2];
		counts = new int[2];
	}

	/**
	 * compute writes into these arrays, so it must not run after release.
	 */
	public static void release()
	{
		feedback = null;
		feedbackFixed = null;
	}
}
