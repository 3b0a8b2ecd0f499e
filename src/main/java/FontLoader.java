/**
 * Holds static font-loading state: a load counter, a font cache and the "Loading additional fonts"
 * message in four languages. clearFontState nulls the messages and the cache.
 */
final class FontLoader extends Defaults {

    static int loadCount;
    static PacketType fontCache;
    static AsyncLoader loadingMessages = new AsyncLoader("Loading additional fonts - ",
            "Lade Zusatzschriftarten - ", "Chargement de polices secondaires - ",
            "Carregando fontes principais - ");

    public static void clearFontState(byte key) {
        try {
            FontLoader.loadingMessages = null;
            if (key < 27) {
                FontLoader.loadingMessages = null;
            }
            FontLoader.fontCache = null;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuffer("ck.E(").append(key).append(')').toString());
        }
    }

}
