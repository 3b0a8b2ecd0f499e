/**
 * Seven static integer bounds, plus a static drawText method that takes twelve arguments, among
 * them a String, a GraphicsContext, an Entity, a Batch and a Bitmap.
 */
class XBound {
    static int limit;
    static int lower;
    static int lowerLimit;
    static int min;
    static int minimum;
    static int startY;
    static int y;

    static void drawText(int arg0, String arg1, GraphicsContext arg2, int arg3, int arg4, int arg5, int arg6, Entity arg7, Batch arg8, byte arg9, int arg10, Bitmap arg11) {
        // No caller shows more.
    }
}
