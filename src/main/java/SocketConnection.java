/*
 * Wraps a TCP socket with a buffered reader and an asynchronous writer, and also hosts static
 * drawing and per-tick helpers that share the collision grid and actor tables. The constructor
 * must run first: it sets a read timeout and disables Nagle's algorithm before building both
 * stream wrappers, which read, write, isAvailable, shutdown and close then reach. close shuts the
 * socket, then the reader, then the writer, and finalize routes into close. Most methods count
 * their calls in a static field and wrap runtime failures with their arguments.
 */
import java.io.IOException;
import java.net.Socket;

final class SocketConnection extends State
{
	private AsyncStreamWriter	writer;
	private BufferedStreamReader	inputReader;
	private Socket			socket;
	/**
	 * The static counters here each count calls to one method: readCount for read, accessCount for
	 * shutdown, drawCount for setCoords, blitCount for drawTile, writeCount for write, clearCount
	 * for tickEntities.
	 */
	static int				readCount;
	static int				accessCount;
	static int				drawCount;
	static int				blitCount;
	static int				writeCount;
	static int				clearCount;

	final void close(int i)
	{
		try
		{
			try
			{
				// An IOException from closing the socket is ignored so the reader and writer below
				// are still shut.
				socket.close();
				// Any argument other than 34065 also clears the shared statics through clearAll.
				if(i != 34065)
					clearAll(22);
			}
			catch(IOException ignored)
			{
			}
			closeCount++;
			// With the usual argument 34065 the reader receives -31384.
			inputReader.close(i - 65449);
			writer.stop((byte) -15);
		}
		catch(RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception, "ts.I(" + i + ')');
		}
	}

	static final void drawTile(int src, int radius, int fillA, int size, boolean wrap, int dest,
			int fillB)
	{
		boolean reentryGuard = client.reentryGuard;
		try
		{
			WriteHelper.ensureCapacity(size, (byte) -78);
			blitCount++;
			int count = 0;
			// clampX is the inner radius, size - radius, floored at 0; size 10 and radius 3 give
			// an inner disc of radius 7 filled with fillB inside a 3-wide ring of fillA.
			int clampX = size + -radius;
			if(~clampX > -1)
				clampX = 0;
			int yRange = size;
			// Two midpoint circles advance together: errA, stepA, count and yRange trace the outer
			// disc of radius size, while errB, stepB and spanA trace the inner one of radius
			// clampX.
			int errA = -size;
			int spanA = clampX;
			int errB = -clampX;
			int stepA = -1;
			int stepB = -1;
			int state;
			int[] center = EntityUpdater.collisionGrid[src];
			int leftA = -clampX + dest;
			int rightA = clampX + dest;

			// Disc of the given size, its inner part (size - radius) filled with fillB
			Matrix3D.fillInts(0x68dc, center, leftA, fillA, dest - size);
			// A false wrap also drops the shared slots array.
			if(!wrap)
				slots = null;
			Matrix3D.fillInts(0x68dc, center, rightA, fillB, leftA);
			Matrix3D.fillInts(0x68dc, center, size + dest, fillA, rightA);
			// State 1 checks for the end of the disc before the next step; state 0 advances both
			// circles and fills rows.
			if(reentryGuard)
				state = 0;
			else
				state = 1;
			while(true)
			{
				if(state != 0)
				{
					if(count >= yRange)
						return;
					state = 0;
				}
				else
				{
					stepA += 2;
					stepB += 2;
					errA += stepA;
					errB += stepB;
					// Each step of the inner circle stores in Cache.tempCoords, indexed by inner
					// row, the column count reached there, which later serves as that row's inner
					// half-width.
					if(errB >= 0 && spanA >= 1)
					{
						Cache.tempCoords[spanA] = count;
						spanA--;
						errB -= 2 * spanA;
					}
					count++;
					// ~errA <= -1 means errA >= 0: the outer circle drops a row, and rows src ±
					// yRange are filled at half-width count.
					if(~errA <= -1)
					{
						yRange--;
						rows:
						{
							// Rows inside the inner radius are split fillA, fillB, fillA around
							// the stored inner half-width; rows beyond it get one fillA span.
							if(~clampX < ~yRange)
							{
								int[] plus = EntityUpdater.collisionGrid[src - -yRange];
								int[] minus = EntityUpdater.collisionGrid[src - yRange];
								int mid = Cache.tempCoords[yRange];
								int hi = count + dest;
								int lo = -count + dest;
								int hiShift = dest + mid;
								int loShift = dest - mid;

								Matrix3D.fillInts(0x68dc, plus, loShift, fillA, lo);
								Matrix3D.fillInts(0x68dc, plus, hiShift, fillB, loShift);
								Matrix3D.fillInts(0x68dc, plus, hi, fillA, hiShift);
								Matrix3D.fillInts(0x68dc, minus, loShift, fillA, lo);
								Matrix3D.fillInts(0x68dc, minus, hiShift, fillB, loShift);
								Matrix3D.fillInts(0x68dc, minus, hi, fillA, hiShift);
								if(!reentryGuard)
									break rows;
							}
							int[] plus = EntityUpdater.collisionGrid[src + yRange];
							int[] minus = EntityUpdater.collisionGrid[src - yRange];
							int mid = dest + count;
							int hi = dest + -count;

							Matrix3D.fillInts(0x68dc, plus, mid, fillA, hi);
							Matrix3D.fillInts(0x68dc, minus, mid, fillA, hi);
						}
						errA -= 2 * yRange;
					}
					int[] plus = EntityUpdater.collisionGrid[src - -count];
					int[] minus = EntityUpdater.collisionGrid[src - count];
					int mid = dest + yRange;
					int hi = -yRange + dest;
					// Rows src ± count get half-width yRange; inside the inner radius they are
					// split around an inner half-width taken from tempCoords once count passes
					// spanA, and from spanA before that.
					if(~count > ~clampX)
					{
						int lo;
						if(count > spanA)
							lo = Cache.tempCoords[count];
						else
							lo = spanA;
						int hiShift = dest - -lo;
						int loShift = dest - lo;

						Matrix3D.fillInts(0x68dc, plus, loShift, fillA, hi);
						Matrix3D.fillInts(0x68dc, plus, hiShift, fillB, loShift);
						Matrix3D.fillInts(0x68dc, plus, mid, fillA, hiShift);
						Matrix3D.fillInts(0x68dc, minus, loShift, fillA, hi);
						Matrix3D.fillInts(0x68dc, minus, hiShift, fillB, loShift);
						Matrix3D.fillInts(0x68dc, minus, mid, fillA, hiShift);
						if(!reentryGuard)
						{
							state = 1;
							continue;
						}
					}
					Matrix3D.fillInts(0x68dc, plus, mid, fillA, hi);
					Matrix3D.fillInts(0x68dc, minus, mid, fillA, hi);
					state = 1;
				}
			}
		}
		catch(RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception, "ts.C(" + src + ',' + radius + ','
					+ fillA + ',' + size + ',' + wrap + ',' + dest + ',' + fillB + ')');
		}
	}

	static final void tickEntities(int index)
	{
		boolean reentryGuard = client.reentryGuard;
		try
		{
			clearCount++;
			// Walks actorIndices from the given index up to ActorList.size; a positive maxHealth
			// counts down by one per call and the label is cleared on reaching zero, so a value of
			// 2 drops the label on the second call.
			int count = ActorList.size;
			int[] ids = Empty.actorIndices;

			int i = index;
			boolean skipCheck = reentryGuard;
			while(skipCheck || i < count)
			{
				skipCheck = false;
				Actor actor = ObjectTable.actors[ids[i]];
				if(actor != null && actor.maxHealth > 0)
					if(--actor.maxHealth == 0 && actor.label != null)
						actor.label = null;
				i++;
			}
			i = 0;
			skipCheck = reentryGuard;
			// Then each of the first pendingCount keys is looked up in DefinitionTable.table, and
			// a hit counts down its source actor the same way.
			while(skipCheck || i < PendingKeys.pendingCount)
			{
				skipCheck = false;
				long key = LongKeys.keys[i];
				FlatTileRenderer flatTileRenderer = (FlatTileRenderer) DefinitionTable.table.lookup(0, key);
				if(flatTileRenderer != null)
				{
					Actor player = flatTileRenderer.source;
					// ~maxHealth < -1 is maxHealth > 0, so an actor already at zero is never
					// driven negative.
					if(~player.maxHealth < -1 && --player.maxHealth == 0)
						player.label = null;
				}
				i++;
			}
		}
		catch(RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception, "ts.E(" + index + ')');
		}
	}

	final void write(int tag, byte[] buffer, int off, int len)
			throws IOException
	{
		try
		{
			if(tag != 34066)
				writer = null;
			writer.write(len, off, buffer, -12393);
			writeCount++;
		}
		catch(RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception, "ts.A(" + tag + ',' + (buffer != null ? "{...}" : "null") + ',' + off + ',' + len + ')');
		}
	}

	final void shutdown(int i)
	{
		try
		{
			accessCount++;
			if(i != 34065)
				return;
			// Only 34065 reaches here; 34065 is 0x8511, so the writer receives 0x8511 ^ 0x8510 =
			// 1.
			inputReader.reset((byte) 102);
			writer.init(i ^ 0x8510);
		}
		catch(RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception, "ts.J(" + i + ')');
		}
	}

	static final void setCoords(int id, int threshold, int yPos, int xPos)
	{
		try
		{
			drawCount++;
			CacheEntry3 entry = GraphicsContext.lookupEntry(11, id, 21303);
			// The entry is looked up for any threshold but is only marked dirty and moved when
			// threshold is -24 or lower.
			if(threshold <= -24)
			{
				entry.markDirty(19793);
				entry.x = xPos;
				entry.y = yPos;
			}
		}
		catch(RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception, "ts.H(" + id + ',' + threshold + ',' + yPos + ',' + xPos + ')');
		}
	}

	static final int toUnsignedByte(int sentinel, int value)
	{
		try
		{
			tickCount++;
			// Any sentinel but -1 makes one extra call with -1 whose result is dropped, so
			// tickCount rises by two.
			if(sentinel != -1)
				toUnsignedByte(-1, -20);
			// Masking keeps the low eight bits: -20 gives 236 and 300 gives 44.
			return value & 0xff;
		}
		catch(RuntimeException e)
		{
			throw ErrorWrapper.wrapException(e, "ts.F(" + sentinel + ',' + value + ')');
		}
	}

	final int read(byte[] buffer, int tag, int off, int len)
			throws IOException
	{
		try
		{
			// Any tag but -26195 clears the shared statics before reading.
			if(tag != -26195)
				clearAll(-127);
			readCount++;
			return inputReader.read(len, buffer, off, false);
		}
		catch(RuntimeException e)
		{
			throw ErrorWrapper.wrapException(e, "ts.G(" + (buffer != null ? "{...}" : "null") + ',' + tag + ',' + off + ',' + len + ')');
		}
	}

	final boolean isAvailable(byte flag, int i)
			throws IOException
	{
		try
		{
			availableCount++;
			// The divisor (32 - flag) / 57 is zero for flag from -24 to 88, which throws
			// ArithmeticException and surfaces wrapped; otherwise only the canRead result is
			// returned.
			int ratio = 100 % ((32 - flag) / 57);
			return inputReader.canRead(0, i);
		}
		catch(RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception, "ts.B(" + flag + ',' + i + ')');
		}
	}

	SocketConnection(Socket socket, int bufferSize)
			throws IOException
	{
		try
		{
			this.socket = socket;
			// The timeout is in milliseconds, so a blocked read fails after 30 seconds;
			// TCP_NODELAY sends small writes at once.
			this.socket.setSoTimeout(30000);
			this.socket.setTcpNoDelay(true);
			// Both wrappers take the same bufferSize and the socket's own streams.
			inputReader = new BufferedStreamReader(this.socket.getInputStream(), bufferSize);
			writer = new AsyncStreamWriter(this.socket.getOutputStream(), bufferSize);
		}
		catch(RuntimeException e)
		{
			throw ErrorWrapper.wrapException(e, "ts.<init>(" + (socket != null ? "{...}" : "null") + ',' + bufferSize + ')');
		}
	}

	public static void clearAll(int i)
	{
		try
		{
			// sharedBuffer, slots and loadingText end up null for any argument.
			if(i != 0)
				sharedBuffer = null;
			slots = null;
			loadingText = null;
			sharedBuffer = null;
		}
		catch(RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception, "ts.D(" + i + ')');
		}
	}

	protected final void finalize()
	{
		try
		{
			// Passing 34065 makes close skip clearAll, so the shared statics survive collection of
			// one connection.
			close(34065);
			finalizeCount++;
		}
		catch(RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception, "ts.finalize(" + ')');
		}
	}

	static boolean				closed = false;
	/**
	 * Four localised forms of one loading-message prefix.
	 */
	static AsyncLoader			loadingText = new AsyncLoader("Loading JAGMISC - ",
													"Lade JAGMISC - ",
													"Chargement JAGMISC - ",
													"Carregando JAGMISC - ");
	static ByteBuffer			sharedBuffer = new ByteBuffer();
	static int					closeCount;
	static int					tickCount;
	static int					finalizeCount;
	static int					availableCount;
	static int					defaultSize = 328;
	static Attachment[]			slots;
	static int					pendingCount;
	static int					cleanupFlag = 0;
}
