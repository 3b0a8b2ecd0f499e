/**
 * Clamps cached integer rows to a lower and upper bound that decode reads from a packet buffer.
 * clampRow refills one cached row and clampRows three, each only when its cache is flagged dirty
 * after the lookup, taking values from fetchRow or fetchRows and stopping at SizeState.rowSize.
 * Static helpers reset shared counters, drop static tables, test flag bits and shift values. Most
 * methods bump a static call counter and wrap any runtime exception with a tag naming the method
 * and its arguments.
 */
final class LightMap extends BaseNode
{

	static DefaultBuffer altColorTable = new DefaultBuffer(29, 3);
	/**
	 * minLimit and the maxLimit field below bound both clamp methods; they start at 0 and 4096 and
	 * decode replaces them.
	 */
	private int minLimit;
	/**
	 * A short label in four languages; clearTables, clampRow with a nonzero mode and shiftValue
	 * with a mode other than -70 drop it.
	 */
	static AsyncLoader localizedSelfText = new AsyncLoader("Self", "Mich", "Moi", "Eu");
	static DefaultBuffer colorTable = new DefaultBuffer(63, 3);
	/**
	 * fetchCount counts clampRow calls; likewise resetCount for resetCounters, evalCount for
	 * hasFlags past its code check, tripleCount for clampRows, applyCount for decode and
	 * shiftCount for shiftValue.
	 */
	static int fetchCount;
	static int resetCount;
	private int maxLimit;
	static int evalCount;
	static int tripleCount;
	static int applyCount;
	static int shiftCount;

	/**
	 * Zeroes four shared counters. Any mode from -48 upward other than 40 recurses once with 40,
	 * which repeats the reset.
	 */
	static final void resetCounters(byte mode)
	{
		try
		{
			SceneStats.count = 0;
			ModelStats.count = 0;
			DrawStats.count = 0;
			CacheManager2.count = 0;
			// A mode of 40 fails this test, so the nested call stops there; resetCount rises by
			// two for such modes and by one otherwise.
			if(mode >= -48 && mode != 40)
				resetCounters((byte)40);
			resetCount++;
			return;
		}
		catch(RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception, (new StringBuffer("fe.E(")).append(mode).append(')').toString());
		}
	}

	/**
	 * Returns a row of SizeState.rowSize values, each clamped to [minLimit, maxLimit]. It only
	 * fills the row when Tables reports the cached row as dirty. Otherwise the cached values come
	 * back unchanged. With the defaults of 0 and 4096, an input of 5000 becomes 4096 and -3
	 * becomes 0.
	 */
	final int[] clampRow(int size, int mode)
	{
		boolean alternateFlow = client.reentryGuard;
		try
		{
			if(mode != 0)
				localizedSelfText = null;
			fetchCount++;
			// Tables.dirty, read right after this lookup, decides whether the row is refilled
			// before it is returned.
			int[] values = Tables.get(size, -24728);
			if(Tables.dirty)
			{
				int source[] = fetchRow(0, size, 2);
				int index = 0;
				// pending means the bound check runs before the next element
				boolean pending;
				if(alternateFlow)
					pending = false;
				else
					pending = true;
				do
				{
					if(pending)
					{
						if(index >= SizeState.rowSize)
							return values;
						pending = false;
						continue;
					}
					int value = source[index];
					do
					{
						// ~value > ~minLimit means value < minLimit, as ~x is -x - 1.
						if(~value > ~minLimit)
						{
							values[index] = minLimit;
							break;
						}
						if(maxLimit >= value)
						{
							values[index] = value;
							if(!alternateFlow)
								break;
						}
						values[index] = maxLimit;
						if(!alternateFlow)
							break;
						values[index] = minLimit;
						break;
					} while(false);
					index++;
					pending = true;
				} while(true);
			}
			return values;
		}
		catch(RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception, (new StringBuffer("fe.A(")).append(size).append(',').append(mode).append(')').toString());
		}
	}

	public static void clearTables(byte mode)
	{
		try
		{
			localizedSelfText = null;
			if(mode <= 12)
				colorTable = null;
			altColorTable = null;
			colorTable = null;
			return;
		}
		catch(RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception, (new StringBuffer("fe.F(")).append(mode).append(')').toString());
		}
	}

	final void decode(PacketBuffer buffer, int tag, int option)
	{
		try
		{
			applyCount++;
			if(tag != -5062)
				altColorTable = null;
			int choice = option;
			if(choice == 0)
			{
				minLimit = buffer.readShort((byte)110);
				return;
			}
			if(choice == 1)
			{
				maxLimit = buffer.readShort((byte)87);
				return;
			}
			// This returns for every choice but 2.
			if(~choice != -3)
				return;
			// Option 2 reads a byte into monochrome, true only for 1, unless client.reentryGuard
			// is set, when a short goes into minLimit instead.
			if(!client.reentryGuard)
			{
				monochrome = buffer.readByte((byte)27) == 1;
				return;
			} else
			{
				minLimit = buffer.readShort((byte)110);
				return;
			}
		}
		catch(RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception, (new StringBuffer("fe.C(")).append(buffer != null ? "{...}" : "null").append(',').append(tag).append(',').append(option).append(')').toString());
		}
	}

	static final boolean hasFlags(int code, int extra, int flags)
	{
		try
		{
			if(code <= 105)
				return false;
			evalCount++;
			// True when bit 0x08 or 0x10 is set, or both 0x20 and 0x200 are set (0x220 is 544);
			// e.g. 0x10 gives true, 0x200 alone false, 0x220 true.
			return ~(0x18 & flags) != -1 | (0x220 & flags) == 544;
		}
		catch(RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception, (new StringBuffer("fe.D(")).append(code).append(',').append(extra).append(',').append(flags).append(')').toString());
		}
	}

	static final int shiftValue(int value, byte mode)
	{
		try
		{
			if(mode != -70)
				localizedSelfText = null;
			shiftCount++;
			// An int shift uses only the low five bits of its distance, so this is value >>> 8;
			// e.g. 0x12345 gives 0x123.
			return value >>> 2071013160;
		}
		catch(RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception, (new StringBuffer("fe.B(")).append(value).append(',').append(mode).append(')').toString());
		}
	}

	public LightMap()
	{
		super(1, false);
		minLimit = 0;
		maxLimit = 4096;
	}

	final int[][] clampRows(int size, boolean skip)
	{
		boolean alternateFlow = client.reentryGuard;
		try
		{
			tripleCount++;
			int base[][] = colorCache.get((byte)126, size);
			if(colorCache.dirty)
			{
				int temp[][] = fetchRows(0, size, 5);
				int tempA[] = temp[0];
				int tempB[] = temp[1];
				int tempC[] = temp[2];
				int bu0[] = base[0];
				int bu1[] = base[1];
				int bu2[] = base[2];
				int index = 0;
				// pending means the bound check runs before the next element
				boolean pending;
				if(alternateFlow)
					pending = false;
				else
					pending = true;
				do
				{
					if(pending)
					{
						// This is index >= rowSize, as ~ reverses order.
						if(~SizeState.rowSize >= ~index)
							break;
						pending = false;
						continue;
					}
					int valueA = tempA[index];
					int valueB = tempB[index];
					int valueC = tempC[index];
					// With client.reentryGuard clear each of the three values is clamped alike:
					// limits 0 and 4096 turn (-1, 10, 9000) into (0, 10, 4096).
					do
					{
						if(valueA < minLimit)
						{
							bu0[index] = minLimit;
							if(!alternateFlow)
								break;
						}
						if(~valueA >= ~maxLimit)
						{
							bu0[index] = valueA;
							if(!alternateFlow)
								break;
							bu0[index] = maxLimit;
							break;
						}
						bu0[index] = maxLimit;
					} while(false);
					do
					{
						if(valueB >= minLimit)
						{
							if(maxLimit < valueB)
							{
								bu1[index] = maxLimit;
								if(!alternateFlow)
									break;
							}
							bu1[index] = valueB;
							if(!alternateFlow)
								break;
							bu1[index] = minLimit;
							break;
						}
						bu1[index] = minLimit;
					} while(false);
					do
					{
						if(valueC < minLimit)
						{
							bu2[index] = minLimit;
							if(!alternateFlow)
								break;
						}
						if(maxLimit < valueC)
						{
							bu2[index] = maxLimit;
							if(!alternateFlow)
								break;
							bu2[index] = valueC;
							break;
						}
						bu2[index] = valueC;
					} while(false);
					index++;
					pending = true;
				} while(true);
			}
			if(skip)
				return null;
			return base;
		}
		catch(RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception, (new StringBuffer("fe.J(")).append(size).append(',').append(skip).append(')').toString());
		}
	}
}
