/**
 * Holds a static reconnect message, cache and buffer, with a method that nulls them, and
 * classifies the client's state as a code from 0 to 6. getClientState returns 6 when graphics are
 * ready and 0 with no player. Otherwise it returns 1 to 5 from the player's x, trying four checks
 * in order.
 */
final class SceneState extends BaseComponent
{
    /**
     * A code other than 68 recurses once with 68, so every field is nulled either way.
     */
    public static void releaseResources(int code)
    {
        try
        {
            reconnectMessage = null;

            if (code != 68)
            {
                releaseResources(68);
            }

            buffer = null;
            cache = null;
        }
        catch (RuntimeException ex)
        {
            throw ErrorWrapper.wrapException(ex, "uq.A(" + code + ')');
        }
    }

    static final int getClientState(byte marker)
    {
        try
        {
            ++SceneState.callCount;

            if (GraphicsContext.ready)
            {
                return 6;
            }
            else if (PlayerSlot.player == null)
            {
                return 0;
            }
            else
            {
                int x = PlayerSlot.player.x;

                // A marker above -21 makes a recursive call whose result is discarded, adding one
                // more to callCount.
                if (marker > -21)
                {
                    getClientState((byte) -21);
                }

                return NormalMapper.isKnownType(x, 1) ? 1 : (ZoneMatcher.matches(x, 89) ? 2 : (TextDrawer.matchesCode(x, 59) ? 3 : (ServerTable.matches(x, (byte) 2) ? 4 : 5)));
            }
        }
        catch (RuntimeException ex)
        {
            throw ErrorWrapper.wrapException(ex, "uq.B(" + marker + ')');
        }
    }

    static int callCount = 0;
    static BoundedCache cache = new BoundedCache(68, 0);
    static DefaultBuffer buffer = new DefaultBuffer(32, -1);
    /**
     * The same notice in four languages.
     */
    static AsyncLoader reconnectMessage = new AsyncLoader("Please wait - attempting to reestablish.", "Bitte warte - es wird versucht, die Verbindung wiederherzustellen.", "Veuillez patienter - tentative de rétablissement.", "Tentando reestabelecer conexão. Aguarde.");
}
