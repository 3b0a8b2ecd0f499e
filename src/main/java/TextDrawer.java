/**
 * Static text helpers. drawLines draws a boxed block of centered lines from TextEntry.lines, and
 * matchesCode tests a code against a fixed set. resetAll clears many loaders and caches across the
 * client, and clearTables drops two static tables.
 */
final class TextDrawer {

	/**
	 * Drops shortTable and buffer to null.
	 */
	public static void clearTables(int order) {
		try {
			int v = -78 / ((8 - order) / 33);
			shortTable = null;
			buffer = null;
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "of.B(" + order + ')');
		}
	}
	/**
	 * Clears a fixed list of loaders and caches in sequence. An exception stops the sequence,
	 * leaving the caches later in the list untouched, and is wrapped with the mode.
	 */
	static final void resetAll(byte mode) {
		try {
			TextureRenderer.cache.clearCache(120);
			resetCount++;
			Flags.registry.reset(false);
			ObjectLoaders.loader.clearCache((byte) -69);
			ModelRegistry.canvas.reset(-80);
			ArchiveProvider.provider.reset(true);
			DefinitionStore.store.reset((byte) -104);
			SceneRenderer2.cache.clearCache((byte) 29);
			AnimationDefinition.loader.reset(-87);
			BitLayouts.layouts.reset(64);
			TileSet.archive.reset((byte) 126);
			ResourceLoader.pendingSlot.reset(-91);
			SineTable.table.clear(0);
			m.d.clearCache((byte) 112);
			FloorCache.loader.reset(8);
			SkinCache.loader.reset((byte) 50);
			RandomUtil.cache.reset(2);
			un.y.flush(8);
			TileSet.sprites.flush((byte) 69);
			TileOffsetX.cache.reset(112);
			LightCache.loader.flush(-1);
			Texture3D.flushBuffers(true);
			PacketSender.resetSubsystems(-1);
			ClientCounter.clearCaches(Integer.MAX_VALUE);
			int v = 123 / ((mode - 60) / 49);
			ArchiveProvider.resetStatics(-111);
			StaticCaches.cacheTable.clear(0);
			RenderCache.loader.clear(0);
			TileMarker.cache.clear(0);
			ServerTable.cache.clear(0);
			Queue.cache.clear(0);
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "of.D(" + mode + ')');
		}
	}
	static short[][] shortTable;
	static int buffer[] = new int[1000];
	static int checkCount = 0;
	static int layoutCount = 0;

	static int spare = 0;

	static int resetCount = 0;

	/**
	 * True when code equals value truncated to a short, or is 57, 22, 10, 1011, 58 or 1008; ~code
	 * == -59 means code == 58. For example, value 65537 truncates to 1, so code 1 matches.
	 */
	static final boolean matchesCode(int code, int value) {
		try {
			checkCount++;
			if ((code == (short) value) || (code == 57) || (code == 22) || (code == 10) || (code == 1011))
				return true;
			return ~code == -59 || ~code == -1009;
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "of.C(" + code + ',' + value + ')');
		}
	}
	/**
	 * The box is width + 10 pixels wide, centered on rect.centerX, so centerX 200 with width 80
	 * gives x 155. It starts two pixels below mode and is line*lineHeight - 1 tall, so three
	 * 12-pixel lines give 35. Lines from type up to line-1 are drawn centered, each one lineHeight
	 * below the last.
	 */
	static final void drawLines(Rect rect, VersionTable entry, int type, QueueTarget target, int mode, FontMetrics metrics, int width, int line) {
		boolean reentryGuard = client.reentryGuard;
		try {
			layoutCount++;
			int x = -5 + (-(width / 2) + rect.centerX);
			int y = 2 + mode;
			// Background and border are drawn only for non-zero colors.
			if (entry.backgroundColor != 0) {
				target.fillRect(y, 10 + width, -y + (line * metrics.getLineHeight() + (mode - -1)), entry.backgroundColor, x, (byte) -16);
			}
			if (entry.borderColor != 0) {
				target.drawRect(entry.borderColor, width - -10, 1 + (line * metrics.getLineHeight() + (mode - y)), x, y, 0);
			}
			int i = entry.textColor;
			// ~c != 0 means c != -1, so a highlight color of -1 keeps the normal text color.
			if (rect.highlighted && (~entry.highlightColor != 0)) {
				i = entry.highlightColor;
			}
			int j = type;
			for (; (reentryGuard || (j < line)); j++) {

				String s = TextEntry.lines[j];
				// every line but the last drops its four trailing characters
				if (~(line - 1) < ~j) {
					// A line shorter than four characters throws StringIndexOutOfBoundsException,
					// which is wrapped.
					s = s.substring(0, s.length() - 4);
				}

				metrics.drawCentered(target, s, rect.centerX, mode, i, true);
				mode += metrics.getLineHeight();

			}
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "of.A(" + ((rect != null) ? "{...}" : "null") + ',' + ((entry != null) ? "{...}" : "null") + ',' + type + ',' + ((target != null) ? "{...}" : "null") + ',' + mode + ',' + ((metrics != null) ? "{...}" : "null") + ',' + width + ',' + line + ')');
		}
	}
    static int a;
}
