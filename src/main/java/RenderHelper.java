/**
 * Draws filled rectangles and midpoint-circle discs into the rows of EntityUpdater.collisionGrid,
 * pushes lighting and font settings to UiRoot.toolkit, and releases cached static references.
 * drawBlock picks a clipped or unclipped fill path from four bound tests. blendRows walks one
 * octant of a circle and mirrors each step above and below the centre row. Each method bumps its
 * own static counter and rethrows runtime failures through ErrorWrapper with its arguments in the
 * message.
 */
abstract class RenderHelper
{

	static LocationModel	loader;
	static int				frameCounter;
	static int				drawCounter;
	static PacketType		pendingTask;
	static short			shortTable[];
	static int				callCount;

	final static void drawBlock(int mode, int y, int z, int x, byte flag, int px, int py)
	{
		// The guard is read once; when it is false each branch below draws through exactly one
		// routine and leaves by break clip, when true the later calls also run.
		boolean reentryGuard = client.reentryGuard;
		try
		{
			callCount++;
			clip:
			{
				// Outside the bounds the clipped variants are used
				if(~x > ~XBound.lower || ~YBound.upper > ~px || ~y > ~LevelBound.lower
						|| ~z < ~WorldBound.upper)
				{
					// ~mode == -2 holds only for mode 1, which uses the rectangle fillers; flag -
					// 162 turns flag 62 into -100.
					if(~mode == -2)
					{
						FlatTileRenderer.fillRectClipped(px, py, z, y, x, flag - 162);
						if(!reentryGuard)
							break clip;
					}
					YBound.fillRows(x, z, py, mode, y, (byte) -99, px);
					if(!reentryGuard)
						break clip;
				}
				if(~mode == -2)
				{
					ObjectDrawer.fillRect(true, px, x, py, z, y);
					if(reentryGuard)
						ClientKey.drawRows(116, px, x, z, py, mode, y);
				}
				else
					ClientKey.drawRows(116, px, x, z, py, mode, y);
			}
			// Flag 62 returns here and keeps shortTable; any other flag drops it after drawing.
			if(flag == 62)
				return;
			shortTable = null;
		}
		catch(RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception,
					"tq.B(" + mode + ',' + y + ',' + z + ',' + x + ',' + flag + ',' + px + ','
							+ py + ')');
		}
	}

	final static void refreshUi(int i)
	{
		try
		{
			// Ambient is (0.1 × brightness + 0.7) × lightScale, so brightness 3 gives exactly
			// lightScale.
			UiRoot.toolkit.setAmbient((0.1F * Game2.options.brightness + 0.7F) * ClientSettings.lightScale);
			frameCounter++;
			if(i < 27)
				loader = null;
			// Java keeps only the low five bits of an int shift count, and each count here reduces
			// to zero, so the three colour values pass through unchanged.
			UiRoot.toolkit.setSunLight(ModelSlots2.sunX, RegionIndex.sunY, DisplayTable.sunZ, SpriteFactory.sunRed << -525024832, CameraState.sunGreen << 295987552,
					FontData.sunBlue << -186393280);
			UiRoot.toolkit.applyFontSet(FontSet.current);
		}
		catch(RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception, "tq.A(" + i + ')');
		}
	}

	public static void clearCache(byte flag)
	{
		try
		{
			shortTable = null;
			loader = null;
			pendingTask = null;
			if(flag > 48)
				return;
			pendingTask = null;
		}
		catch(RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception, "tq.C(" + flag + ')');
		}
	}

	final static void blendRows(byte phase, int x, int y, int z, int radius)
	{
		boolean reentryGuard = client.reentryGuard;
		try
		{
			drawCounter++;
			int xi = 0;
			int yi = radius;
			int err = -radius;
			int step = -1;

			// Midpoint circle: fills a disc of the given radius row by row
			Matrix3D.fillInts(0x68dc, EntityUpdater.collisionGrid[y], (z + radius), x, (z + -radius));
			boolean skipCheck = false;
			// A phase above -46 first draws a fixed disc at row 64, centre 82, radius 80 with
			// value 60; callers pass -46 or less to skip it.
			if(phase > -46)
			{
				blendRows((byte) -46, 60, 64, 82, 80);
				skipCheck = reentryGuard;
			}
			do
			{
				// For radius 2: the first pass fills rows y±1 over z±2; the second drops yi to 1,
				// refills rows y±1 and fills rows y±2 over z±1, then xi 2 ≥ yi 1 ends the loop.
				if(!skipCheck && xi >= yi)
					break;
				skipCheck = false;
				step += 2;
				err += step;
				xi++;

				if(err >= 0)
				{
					yi--;
					// The shift count masks to 1, so this subtracts 2 × yi, keeping err as xi
					// squared plus the row corrections minus radius.
					err -= yi << 1267105121;

					int[] rowA = EntityUpdater.collisionGrid[y + yi];
					int[] rowB = EntityUpdater.collisionGrid[y - yi];
					int rightX = xi + z;
					int leftX = z + -xi;

					Matrix3D.fillInts(0x68dc, rowA, rightX, x, leftX);
					Matrix3D.fillInts(0x68dc, rowB, rightX, x, leftX);
				}

				{
					int rightX = z + yi;
					int leftX = -yi + z;

					int[] rowA = EntityUpdater.collisionGrid[y + xi];
					int[] rowB = EntityUpdater.collisionGrid[y + -xi];

					Matrix3D.fillInts(0x68dc, rowA, rightX, x, leftX);
					Matrix3D.fillInts(0x68dc, rowB, rightX, x, leftX);
				}
			}
			while(true);
		}
		catch(RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception,
					"tq.D(" + phase + ',' + x + ',' + y + ',' + z + ',' + radius + ')');
		}
	}

	public RenderHelper()
	{
	}

	static
	{
		// Index 4 keeps the array default of zero.
		short values[] = new short[9];
		values[0] = 76;
		values[1] = 8;
		values[2] = 137;
		values[3] = 4;

		values[5] = 1;
		values[6] = 38;
		values[7] = 2;
		values[8] = 19;
		shortTable = values;
	}
    static RenderHelperA a;
}
