/**
 * Keeps the JAGGL loading message, a qc definition loader, and changeCount.
 */
class lca {
    static AsyncLoader jagglLoadingText = new AsyncLoader("Loading JAGGL - ", null, null, null);
    static qc n;
    static int changeCount;

    static void d(int arg0) {
        // No caller shows more.
    }
}
