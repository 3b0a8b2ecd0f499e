/**
 * A sprite a toolkit can draw: its pixels plus empty margins (left, top and two pads) that
 * count towards its full size but are never drawn. Sizes and the ways to draw are implemented
 * by each kind of sprite; the methods here put the common calls into those terms.
 */
abstract class Attachment {

    Attachment() {
    }

    /** Full width, margins included. */
    abstract int getWidth();

    /** Height of the stored pixels. */
    abstract int getHeight();

    /** Width of the stored pixels. */
    abstract int getOrigin();

    /** Full height, margins included. */
    abstract int getPaddedHeight();

    /** Sets the margins: left, top, then the right and the bottom pads. */
    abstract void setPadding(int left, int top, int padLeft, int padRight);

    /**
     * Draws the sprite unscaled with its top left corner at (x, y). colorMode picks how texels
     * are tinted by colour and blendMode how they reach the screen (0 replace, 1 over, 2 add).
     */
    abstract void drawScanline(int x, int y, int colorMode, int colour, int blendMode);

    /** Draws the whole sprite scaled to width by height at (x, y); modes as in drawScanline. */
    abstract void drawTexturedScanline(int x, int y, int width, int height, int colorMode, int colour, int blendMode);

    /** Repeats the sprite over the width by height area at (x, y); modes as in drawScanline. */
    abstract void drawTiled(int x, int y, int width, int height, int colorMode, int colour, int blendMode);

    /** Draws the sprite at (x, y) where it falls inside mask placed at (maskX, maskY). */
    abstract void drawImage(int x, int y, Bitmap mask, int maskX, int maskY);

    /**
     * Draws the sprite mapped onto the parallelogram with corner (x0, y0) and neighbours (x1, y1)
     * along its width and (x2, y2) along its height; mode and variant as colorMode and blendMode.
     */
    abstract void fillPolygon(float x0, float y0, float x1, float y1, float x2, float y2, int mode, int colour, int variant);

    /** As fillPolygon, drawn only where mask placed at (maskX, maskY) covers. */
    abstract void fillTexture(float x0, float y0, float x1, float y1, float x2, float y2, Bitmap mask, int maskX, int maskY);

    /** Takes one channel of the screen at (x, y) as the sprite's alpha. */
    abstract void captureAlpha(int x, int y, int channel);

    /** Copies a width by height block of the screen at (srcX, srcY) into the sprite at (x, y). */
    abstract void grabPixels(int x, int y, int width, int height, int srcX, int srcY);

    /** Draws the sprite at (x, y) as it is, over the screen. */
    final void draw(int x, int y) {
        // drawScaled passes the same modes, so the two differ only in scaling.
        this.drawScanline(x, y, 1, 0, 1);
    }

    /** Draws the sprite at (x, y) scaled to width by height, over the screen. */
    final void drawScaled(int x, int y, int width, int height) {
        this.drawTexturedScanline(x, y, width, height, 1, 0, 1);
    }

    /**
     * Draws the sprite centred on (centreX, centreY), scaled by scale / 4096 and turned by angle,
     * where 65536 is a full turn.
     */
    final void drawRotated(float centreX, float centreY, int scale, int angle) {
        float[] corners = this.rotatedCorners(centreX, centreY, scale, angle);
        // The fourth corner follows from the other three, since the turned outline is a
        // parallelogram.
        this.fillPolygon(corners[0], corners[1], corners[2], corners[3], corners[4], corners[5], 1, 0, 1);
    }

    /** As drawRotated, drawn only where mask placed at (maskX, maskY) covers. */
    final void drawRotated(float centreX, float centreY, int scale, int angle, Bitmap mask, int maskX, int maskY) {
        float[] corners = this.rotatedCorners(centreX, centreY, scale, angle);
        this.fillTexture(corners[0], corners[1], corners[2], corners[3], corners[4], corners[5], mask, maskX, maskY);
    }

    /** The top left corner, then the top right and the bottom left ones, of the turned sprite. */
    private float[] rotatedCorners(float centreX, float centreY, int scale, int angle) {
        // Masking to 16 bits wraps any angle into one turn: 16384 is a quarter turn, and -16384
        // equals 49152.
        double radians = (double) (angle & 0xffff) * Math.PI * 2.0D / 65536.0D;
        // 4096 keeps the size, 8192 doubles it, 2048 halves it.
        float factor = (float) scale / 4096.0F;
        float cos = (float) Math.cos(radians) * factor;
        float sin = (float) Math.sin(radians) * factor;
        // Full width and padded height are used, so the margins turn and scale with the pixels.
        float halfWidth = (float) this.getWidth() / 2.0F;
        float halfHeight = (float) this.getPaddedHeight() / 2.0F;
        float[] corners = new float[6];
        // Each corner is its offset from the centre turned by x cos - y sin, x sin + y cos. Angle
        // 0, scale 4096 and a 10 by 6 sprite at (50, 50) give (45, 47), (55, 47) and (45, 53).
        corners[0] = centreX + (-halfWidth * cos - -halfHeight * sin);
        corners[1] = centreY + (-halfWidth * sin + -halfHeight * cos);
        corners[2] = centreX + (halfWidth * cos - -halfHeight * sin);
        corners[3] = centreY + (halfWidth * sin + -halfHeight * cos);
        corners[4] = centreX + (-halfWidth * cos - halfHeight * sin);
        corners[5] = centreY + (-halfWidth * sin + halfHeight * cos);
        return corners;
    }

    void drawPlane(float arg0, int arg1, int arg2, SceneBase arg3, boolean arg4) {
        // No caller shows more.
    }

    void endPlane(int arg0) {
        // No caller shows more.
    }

    void hideTile(boolean arg0, Tile arg1) {
        // No caller shows more.
    }

    void poll(int arg0) {
        // No caller shows more.
    }

    void reset(byte arg0, int arg1) {
        // No caller shows more.
    }

    int height() {
        // No caller shows more.
        return 0;
    }

    int size() {
        // No caller shows more.
        return 0;
    }

    int width() {
        // No caller shows more.
        return 0;
    }
}
