/**
 * A single static Object, pixels, null until assigned.
 */
class PixelStore {
    static Object pixels;
}
