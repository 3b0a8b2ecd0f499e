/**
 * The disk cache thread (RenderFlags.M), a LocRegistry under the name the client gives it:
 * startup makes it with the host, the master index and every archive provider (qt.openArchive) do
 * their disk work through it, and shutdown releases it.
 */
class DiskCacheThread extends LocRegistry {
    static AsyncLoader sw3dLoadedText = new AsyncLoader("Loaded SW3D", null, null, null);

    DiskCacheThread() {
    }

    DiskCacheThread(Object arg0) {
    }

    void close(byte arg0) {
        // No caller shows more.
    }

    static void b(byte arg0) {
        // No caller shows more.
    }
}
