/**
 * Abstract base whose subclasses supply state checks, a renderer, a mode and slot lookups, with
 * shouldSkip ORing three of those checks. Static helpers test whether a character is printable and
 * ease a camera point toward the focus position each frame. clearCaches drops the static title
 * message, sprite and flagBits.
 */
abstract class ScreenUtils
{
	
	abstract boolean matchesCode(int xclusiveOr);
	
	/**
	 * (check + 80) / 44 is zero for any check from -123 to -37. Those values throw
	 * ArithmeticException after the message is cleared but before the sprite and flagBits are.
	 */
	public static void clearCaches(int check)
	{
		try
		{
			ScreenUtils.loadedTitleMessage = null;
			int unused = -32 % ((check + 80) / 44);
			titleScreenSprite = null;
			flagBits = null;
		} catch (RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception,
					("jc.T(" + check + ')'));
		}
	}
	
	/**
	 * Returns false for any byte112 of -74 or more. Below that, the three abstract checks run in
	 * order and stop at the first true one.
	 */
	final boolean shouldSkip(byte byte112)
	{
		try
		{
			skipCheckCount++;
			return byte112 >= -74 ? (false)
					: ((checkState((byte) 54))
							|| (checkEnabled(false)) || matchesCode(6244));
		} catch (RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception,
					("jc.R(" + byte112 + ')'));
		}
	}
	
	abstract Archive getRenderer(byte byte112);
	
	abstract boolean checkState(byte newByte);
	
	final static boolean isPrintableChar(byte check, char ch)
	{
		try
		{
			// Any check other than 8 first runs a camera step with speed 56.
			if (check != 8)
				adjustCamera(56, 58L);
			errorCount++;
			// True for codes 32 to 126 and 160 to 255, and for €, Œ, œ, Ÿ and the em dash; a tab
			// (9) or U+0100 gives false.
			return (ch < ' ' || ch > '~')
					&& (ch < '\u00a0' || ch > '\u00ff')
					&& (ch != '\u20ac')
					&& (ch != '\u0152') && (ch != '\u2014')
					&& (ch != 339) && (ch != '\u0178') ? false
					: true;
		} catch (RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception,
					("jc.S(" + check + ',' + ch + ')'));
		}
	}
	
	abstract void applyState(byte newByte);
	
	abstract int getMode(byte newByte);
	
	abstract boolean checkEnabled(boolean aBoolean3);
	
	abstract void reset(byte newByte);
	
	abstract int getSlot(int i);
	
	static final void adjustCamera(int animationSpeed, long deltaTime)
	{
		boolean bool = client.reentryGuard;
		try
		{
			if (animationSpeed != 1)
				adjustCamera(-78, 92L);
			hitCount++;
			int targetX = ColorBlender2.phase
					+ Login.focus.posX;
			int targetY = FrameRegistry.offsetY
					+ Login.focus.posY;
			// More than 500 away on either axis snaps both axes straight to the target.
			if (((-targetX + TileRenderer2.drawCount) < -500)
					|| ((-targetX + TileRenderer2.drawCount) > 500)
					|| ((CameraTarget.currentY + -targetY) < -500)
					|| ((-targetY + CameraTarget.currentY) > 500))
			{
				TileRenderer2.drawCount = targetX;
				CameraTarget.currentY = targetY;
			}
			if (TileRenderer2.drawCount != targetX)
			{
				int deltaX = -TileRenderer2.drawCount + targetX;
				// Moves deltaTime/320 of the gap, at least one unit, and clamps to the gap unless
				// the guard flag alters the step. deltaX 100 with deltaTime 20 moves 6; deltaX 10
				// moves 1, since 200/320 truncates to 0.
				int moveX = (int) (deltaTime * deltaX / 320L);
				if (deltaX < 0)
				{
					if (moveX == 0) moveX = -1;
					if (moveX < deltaX) moveX = deltaX;
				} else
				{
					if (moveX == 0) moveX = 1;
					if (moveX > deltaX)
					{
						moveX = deltaX;
						if (bool) moveX = 1;
					}
				}
				TileRenderer2.drawCount += moveX;
			}
			// Unless the camera is locked, both floats grow by deltaTime times their rate over 6.
			if (!ViewSettings.current.cameraLocked)
			{
				SceneRenderer3.fogFactor += (deltaTime * FogControl.rate / 6.0F);
				ModelRegistry.scale += (AlphaBlitter.ratio * deltaTime / 6.0F);
			}
			if (CameraTarget.currentY != targetY)
			{
				int deltaY = -CameraTarget.currentY + targetY;
				int moveY = (int) (deltaTime * deltaY / 320L);
				if (deltaY > 0)
				{
					if (moveY == 0 || moveY > deltaY)
					{
						moveY = moveY == 0 ? 1 : deltaY;
						if (bool) moveY = deltaY > 1 ? -1 : 1;
					}
				} else
				{
					if (moveY == 0) moveY = -1;
					if (moveY < deltaY)
					{
						moveY = deltaY;
						if (bool) moveY = -1;
					}
				}
				CameraTarget.currentY += moveY;
			}
			CameraUpdater.update(16385 ^ animationSpeed);
		} catch (RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception,
					("jc.U(" + animationSpeed + ',' + deltaTime + ')'));
		}
	}
	
	static int[] flagBits = { 1, 2, 4, 8 };
	static int hitCount;
	static int errorCount;
	static AsyncLoader loadedTitleMessage = new AsyncLoader(
			"Loaded title screen", "Titelbild geladen.", "\u00c9cran-titre charg\u00e9",
			"Tela t\u00edtulo carregada");
	static CacheManager4 titleScreenSprite = Defaults
			.createHandler(-56);
	static int skipCheckCount;
	
	public ScreenUtils()
	{}
}
