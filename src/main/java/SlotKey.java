/**
 * Key holding one int slot, which loadSprite ORs into each sprite id it tries; the label passed to
 * the constructor is not kept.
 */
final class SlotKey implements KeyType
{

	static NodeTable pool;
	static int stringCount;
	static int createCount;
	static int poolCount;
	int slot;

	SlotKey(String label, int slot)
	{
		try
		{
			this.slot = slot;
			return;
		}
		catch(RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception, (new StringBuffer("fca.<init>(")).append(label != null ? "{...}" : "null").append(',').append(slot).append(')').toString());
		}
	}

	public final String toString()
	{
		try
		{
			stringCount++;
			throw new IllegalStateException();
		}
		catch(RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception, (new StringBuffer("fca.toString(")).append(')').toString());
		}
	}

	public static void clearPool(boolean flag)
	{
		try
		{
			// pool is nulled whatever the flag.
			if(!flag)
				pool = null;
			pool = null;
			return;
		}
		catch(RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception, (new StringBuffer("fca.A(")).append(flag).append(')').toString());
		}
	}

	static 
	{
		createCount = 0;
		// pool starts as a NodeTable of 16 and stays until clearPool.
		pool = new NodeTable(16);
	}
}
