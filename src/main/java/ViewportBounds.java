/**
 * One static short, minScale, so its values are limited to the range -32768 to 32767.
 */
class ViewportBounds {
    static short minScale;
}
