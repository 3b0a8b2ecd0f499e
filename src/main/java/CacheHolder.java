/**
 * Keeps a shared SimpleCache that clearCache discards by nulling it, wrapping any runtime failure
 * with the call's argument.
 */
final class CacheHolder {
    public static void clearCache(int i) {
        try {
            if (i <= 35 && i != -14) clearCache(-14);
            cache = null;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuffer("sd.A(").append(i).append(')').toString());
        }
    }

    static SimpleCache cache = new SimpleCache(0, 0);
}
