/**
 * One static short, maxScale, which can only hold values from -32768 to 32767.
 */
class ViewportLimit {
    static short maxScale;
}
