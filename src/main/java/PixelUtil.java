/**
 * A single static boolean, ready, which starts out false.
 */
class PixelUtil {
    static boolean ready;
}
