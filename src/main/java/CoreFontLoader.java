/**
 * Carries per-font metric fields plus static loading state: a loading message in four languages, a
 * font cache and a progress maximum starting at -1. A new instance starts with fontSize -1 and
 * loadStep 0. clearFonts always nulls the message, and nulls the cache too unless keepCache is
 * true.
 */
final class CoreFontLoader extends CanvasHandle {
	
	static AsyncLoader loadingMessage;
	int fontHeight;
	int glyphPadding;
	int glyphOffset;
	static int loadCount;
	int loadStep;
	int glyphY;
	int fontAscent;
	int fontStyle;
	int glyphX;
	int fontWidth;
	int fontWeight;
	int fontSpacing;
	static LevelBound fontCache;
	int fontSize;
	static int progressMax;
	public CoreFontLoader() {
		fontSize = -1;
		loadStep = 0;
	}

	static {
		progressMax = -1;
		fontCache = new LevelBound();
		loadingMessage = new AsyncLoader("Loading core fonts - ", "Lade Schriftarten - ", "Chargement des polices - ", "Carregando fontes principais - ");
	}

	public static void clearFonts(boolean keepCache) {
		try {
			loadingMessage = null;
			if (!keepCache) {
				fontCache = null;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "gq.A(" + keepCache + ')');
		}
	}
}
