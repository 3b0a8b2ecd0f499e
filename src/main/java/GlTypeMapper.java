/**
 * Static helpers over shared client state. One tests flags against a bit mask and two filters. One
 * maps Constants data types to fixed integer codes. One returns the action of the menu option
 * under the mouse, a default option's action, or a fixed code. One drops two objects built in the
 * static block. The helpers share only call counters, and each static method rethrows any
 * RuntimeException through ErrorWrapper with a string naming its arguments.
 */
abstract class GlTypeMapper extends RenderObject {

	public GlTypeMapper() {
		super();
	}

	static final boolean checkFlags(int flags, byte check, int id) {
		try {
			if(check != 32)
				glTypeOf(null, 82);
			boolCallCount++;
			// The non-short-circuit | means ActionFilter.accepts always runs, with check + 93 (125
			// when check is 32); TargetFilter.accepts runs only when neither earlier term is true.
			if ((0x60000 & flags) != 0
					| ActionFilter.accepts(flags, check + 93, id)
					||
					TargetFilter.accepts(id, flags, true))
				return true;
			else
				return false;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "u.B("
					+ flags + ',' + check + ',' + id + ')');
		}
	}

	public static void clearCaches(int i) {
		try {
			defaultStyle = null;
			if (i != 5123) {
				glTypeOf(null, 96);
			}
			examineText = null;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "u.A("
					+ i + ')');
		}
	}

	static final int glTypeOf(Constants type, int i) {
		try {
			mapCallCount++;
			if (Constants.BYTE == type)
				return 5120;
			if (type == Constants.SHORT)
				return 5122;
			if (Constants.INT == type)
				return 5124;
			if (Constants.UNSIGNED_BYTE == type)
				return 5121;
			if (type == Constants.UNSIGNED_SHORT)
				return 5123;
			if (Constants.UNSIGNED_INT == type)
				return 5125;
			if (Constants.HALF_FLOAT == type)
				return 5131;
			if (type == Constants.FLOAT)
				return 5126;
			// A type that matches none of the eight constants, null included, yields -25, except
			// when i is 113, where the IllegalArgumentException below is wrapped and rethrown.
			if (i != 113)
				return -25;
			throw new IllegalArgumentException("");
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "u.C("
					+ (type != null ? "{...}" : "null") + ','
					+ i + ')');
		}
	}

	static final int pickOption(byte check) {
		boolean upperCamera=client.reentryGuard;
		
		try {
			calcCount++;
			done: {
				if (MenuOverlay.active == null) {
					shiftClick: {
						// The mouse search runs when the menu is flagged open or holds no options;
						// a closed menu with options falls to the default choice below.
						if (MenuFlags.open || MenuOptions.count <= 0) {
							int mousePosBtm88 = InputHandler.mouse.getX((byte) 83);
							int mousePosBtm40 = InputHandler.mouse.getY(0);
						
							int xAxis =  MenuColumn.left;
							int yAxis =  MenuRow.top;
							int xAxis136 = MenuSize.width;

							if (xAxis < mousePosBtm88 && mousePosBtm88 < xAxis + xAxis136) {
								int potentialOptionToBeUsed = -1;
								
								// with the guard set, each loop runs its first pass without the bound check
								for (int optionIndex = 0; optionIndex < MenuOptions.count || upperCamera && optionIndex == 0; optionIndex++)
								{
									if (!MenuStyle.compact)
									{
										// Rows are 16 pixels apart with option 0 lowest, and a row
										// matches when the mouse y is above yLevel - 13 and at
										// most yLevel + 3. With 3 options and top 100, option 0
										// has yLevel 163 and matches y 152 to 166. A later match
										// overrides an earlier one, and compact mode puts the same
										// band 2 pixels lower.
										int yLevel = (MenuOptions.count - optionIndex - 1) * 16 + 31 + yAxis;
										if (yLevel - 13 >= mousePosBtm40 || yLevel + 3 < mousePosBtm40)
											continue;
										potentialOptionToBeUsed = optionIndex;
										if (!upperCamera)
											continue;
									}
									int yLevel = yAxis + 33 + 16 * (MenuOptions.count - optionIndex - 1);

									if ((mousePosBtm40 > yLevel - 13) && (yLevel + 3 >= mousePosBtm40))
										potentialOptionToBeUsed = optionIndex;
								}
								
								if (potentialOptionToBeUsed != -1) {
									int hvy_fcp = 0;
									OptionIterator iterator = new OptionIterator(MenuModel.options);
									MenuOption option = (MenuOption) iterator.first(-86);
									for (boolean unchecked = upperCamera; option != null || unchecked; unchecked = false) {
										if(potentialOptionToBeUsed == hvy_fcp++) 
											return option.action;
										option = (MenuOption) iterator.next((byte) 53);
									}
									if (upperCamera)
										break shiftClick;
								}
							}
							break done;
						}
					}

					// With shift-click enabled, key 81 held and more than two options, the second
					// option's action is chosen; otherwise the first option's.
					if (GameOptions.shiftClickEnabled && KeyboardState.current.isKeyDown(81, 19521) && MenuOptions.count > 2)
						return ((MenuOption) MenuModel.options.sentinel.next.next).action;
					
					return ((MenuOption) MenuModel.options.sentinel.next).action;
				}
			}

			if(check >= -61) return 73;
			return -1;

		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "u.D("
					+ check + ')');
		}
	}

	static int unusedCount = 0;
	static BoundedCache defaultStyle;
	static AsyncLoader examineText;
	static int boolCallCount;
	static int mapCallCount;
	static int calcCount;
	static {

		examineText =  new AsyncLoader("Examine",
						"Untersuchen", "Examiner", "Examinar");
		defaultStyle = new BoundedCache(113, 2);
	}
}
