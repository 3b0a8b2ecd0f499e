/**
 * The disk cache thread (RenderFlags.M), a LocRegistry under the name the client gives it:
 * startup makes it with the host, the master index and every archive provider (qt.a) do their
 * disk work through it, and shutdown releases it.
 */
class ni extends LocRegistry {
    static AsyncLoader i = new AsyncLoader("Loaded SW3D", null, null, null);

    ni() {
    }

    ni(Object arg0) {
    }

    void a(byte arg0) {
        // No caller shows more.
    }

    static void b(byte arg0) {
        // No caller shows more.
    }
}
