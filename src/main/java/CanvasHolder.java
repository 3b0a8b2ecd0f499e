/**
 * Holds one static CanvasHolderCanvas reference named canvas.
 */
class CanvasHolder {
    static CanvasHolderCanvas canvas;
}
