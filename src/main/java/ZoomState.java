/**
 * One static integer, zoomMode, which is zero until some code assigns a mode.
 */
class ZoomState {
    static int zoomMode;
}
