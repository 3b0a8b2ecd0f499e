/**
 * Holds four sizes and scales them by fixed-point factors before passing them to a renderer. draw
 * and paint both scale contentSize and trackSize by horizontalScale and viewSize and thumbSize by
 * verticalScale. draw passes the results with color to PingThread.processRegion, and paint passes
 * them with color, border color and opacity to FlatTileRenderer.drawLine. reset clears the shared
 * static fields.
 */
final class ScrollBar extends Widget {
    private int contentSize;
    private int viewSize;
    private int trackSize;
    private int thumbSize;
    
    static ImageSource imageSource;
    static LocalizedText labels = new LocalizedText("scroll:", "scrollen:", "déroulement:", "rolagem:");
    static ObjectCache pageCache = new ObjectCache(5000);
    static int drawCount;
    static int saveCount;
    
    /**
     * With any token other than 1780193356, a nested call with that token clears the same fields
     * first. Either way, all three statics end up null and stay so until something reassigns them.
     */
    public static void reset(int token) {
        try {
            imageSource = null;
            if (token != 1780193356) {
                reset(1780193356);
            }
            pageCache = null;
            ScrollBar.labels = null;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "po.A(" + token + ')');
        }
    }
    
    /**
     * A guard above -99 returns after scaling the vertical sizes but before anything is drawn.
     */
    final void draw(final int horizontalScale, final byte guard, final int verticalScale) {
        try {
            ScrollBar.drawCount++;
            // Sizes are scaled in fixed point with 12 fractional bits
            final int viewSize = this.viewSize * verticalScale >> 2013179884;
            final int thumbSize = this.thumbSize * verticalScale >> 1233648588;
            if (guard > -99) {
                return;
            }
            // A scale of 4096 leaves a size unchanged and 2048 halves it; for example, 100 × 2048
            // >> 12 = 50.
            final int contentSize = this.contentSize * horizontalScale >> 542852044;
            final int trackSize = this.trackSize * horizontalScale >> 714300492;
            PingThread.processRegion(contentSize, this.color, trackSize, thumbSize, (byte) 75, viewSize);
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "po.E(" + horizontalScale + ',' + guard + ',' + verticalScale + ')');
        }
    }
    
    final void paint(final int horizontalScale, final int verticalScale, final byte guard) {
        try {
            ++ScrollBar.saveCount;
            // A guard above -95 overwrites the stored trackSize with 48 for good, so later draw
            // calls also use 48.
            if (guard > -95) {
                this.trackSize = 48;
            }
            final int viewSize = verticalScale * this.viewSize >> -197931828;
            final int thumbSize = verticalScale * this.thumbSize >> 1780193356;
            final int contentSize = horizontalScale * this.contentSize >> -1181162100;
            FlatTileRenderer.drawLine(this.trackSize * horizontalScale >> -1125030708, thumbSize, viewSize, contentSize, -97, this.color, this.borderColor, this.opacity);
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "po.B(" + horizontalScale + ',' + verticalScale + ',' + guard + ')');
        }
    }
    
    final void step(final int guard, final int horizontalScale, final int verticalScale) {
        try {
            // offset / 39 is zero for any guard from -39 to 37, so the division throws
            // ArithmeticException. For example, guard -100 gives offset 99, 99 / 39 is 2, and 54 /
            // 2 is 27, so nothing throws.
            final int offset = -1 - guard;
            // Throws when the guard value is out of range
            final int check = 54 / (offset / 39);
            // The counter advances only after the guard check has passed.
            ++ScrollBar.stepCount;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "po.C(" + guard + ',' + horizontalScale + ',' + verticalScale + ')');
        }
    }
    
    /**
     * The three trailing values go to Widget. The four sizes are stored unscaled, and scaling
     * happens on each draw or paint.
     */
    ScrollBar(final int viewSize, final int contentSize, final int thumbSize, final int trackSize, final int primary, final int secondary, final int tertiary) {
        super(primary, secondary, tertiary);
        try {
            this.thumbSize = thumbSize;
            this.viewSize = viewSize;
            this.contentSize = contentSize;
            this.trackSize = trackSize;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "po.<init>(" + viewSize + ',' + contentSize + ',' + thumbSize + ',' + trackSize + ',' + primary + ',' + secondary + ',' + tertiary + ')');
        }
    }

    static int stepCount;
}
