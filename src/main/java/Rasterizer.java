/**
 * Fills triangles into a software renderer's pixel buffer for one drawing thread. Coordinates are
 * relative to the renderer's clip rectangle: x runs from 0 to clipWidth and y from 0 to height, and
 * rowOffsets holds the buffer index of each row's left edge. Every fill takes the three y values
 * first and then the three x values. Spans are cut to the clip rectangle; clipEdges is the callers'
 * note that a corner lies outside 0..clipWidth.
 *
 * <p>Colours are drawn flat or Gouraud-shaded in RGB, Gouraud-shaded in 16-bit HSL (looked up in
 * the palette), or textured. A textured fill maps the texture onto the plane of three view-space
 * points P, M and N: P is the texture's corner, M the end of its u axis and N the end of its v
 * axis, and each pixel is looked up through the perspective projection (centerX, centerY and the
 * view scale). Texel colours are scaled by the interpolated shade, whose low 7 bits count 64 as
 * unchanged, and clamped.
 *
 * <p>alpha is the transparency of what is drawn: 0 is opaque, 128 half and 255 invisible. With
 * fixedAlpha set a non-zero alpha adds the colour, weighted the same way, to the buffer instead of
 * blending it.
 * The renderer that owns the buffer supplies the pixels, the HSL palette and the textures.
 */
abstract class Rasterizer {
    int alpha;
    /** Set by the flat map pass while it draws and restored afterwards; the fills ignore it. */
    boolean antialias = true;
    int centerX;
    int centerY;
    /**
     * The fills cut every span to the clip rectangle themselves and never read this.
     */
    boolean clipEdges;
    int clipWidth;
    /** Cleared while a two-dimensional draw changes alpha or fixedAlpha; the fills ignore it. */
    boolean defaultState = true;
    /** Cleared by the flat map pass; there is no depth buffer, so the fills ignore it. */
    boolean depthTestEnabled;
    boolean fixedAlpha;
    int height;
    int[] rowOffsets;

    /** The buffer being drawn into. */
    abstract int[] pixels();

    /** The RGB value of every 16-bit HSL colour. */
    abstract int[] palette();

    /** The texture's square pixel array, or null while it is not loaded. */
    abstract int[] texturePixels(int textureId);

    /** False when a texel of 0 is transparent in this texture. */
    abstract boolean isOpaque(int textureId);

    /** The texture's average colour in 16-bit HSL, used while its pixels are not loaded. */
    abstract int textureColour(int textureId);

    /** The perspective scales: a view point (x, y, z) lands at centerX + x * scaleX / z. */
    abstract int viewScaleX();

    abstract int viewScaleY();

    /** The left edge of the clip rectangle in buffer coordinates. */
    abstract int getOffsetX();

    /** The top edge of the clip rectangle in buffer coordinates. */
    abstract int getOffsetY();

    // The triangle of the fill in progress, set up by setup().
    private int x0, y0, gradX0, gradY0;
    private double invDet, dx10, dy10, dx20, dy20;
    private int topY, midY, bottomY, topX, midX, bottomX;

    /** Draws a triangle in one RGB colour. */
    final void fillFlat(int y0, int y1, int y2, int x0, int x1, int x2, int colour) {
        if (!setup(y0, y1, y2, x0, x1, x2)) {
            return;
        }

        int[] pixels = pixels();
        // With alpha 0 plot stores the value as it is, so the top byte is cleared to keep only RGB
        // bits in the buffer.
        colour &= 0xffffff;
        for (int y = firstRow(); y < lastRow(); y++) {
            int start = spanStart(y);
            int end = spanEnd(y);
            int offset = rowOffsets[y];
            for (int x = start; x < end; x++) {
                plot(pixels, offset + x, colour);
            }
        }
    }

    /** Draws a triangle shaded between three RGB colours. */
    final void fillGouraud(int y0, int y1, int y2, int x0, int x1, int x2, int colour0, int colour1, int colour2) {
        if (!setup(y0, y1, y2, x0, x1, x2)) {
            return;
        }

        int[] pixels = pixels();
        // Each channel is interpolated on its own so that a carry cannot spill into its neighbour.
        double[] red = gradient(colour0 >> 16 & 255, colour1 >> 16 & 255, colour2 >> 16 & 255);
        double[] green = gradient(colour0 >> 8 & 255, colour1 >> 8 & 255, colour2 >> 8 & 255);
        double[] blue = gradient(colour0 & 255, colour1 & 255, colour2 & 255);
        // Only the x step is needed inside a span. For example, 0 to 255 across 255 pixels steps
        // 65536, which is 1.0 in 16.16.
        int stepRed = fixed(red[1]);
        int stepGreen = fixed(green[1]);
        int stepBlue = fixed(blue[1]);
        for (int y = firstRow(); y < lastRow(); y++) {
            int start = spanStart(y);
            int end = spanEnd(y);
            int offset = rowOffsets[y];
            // Each row starts from the plane value at its first pixel, so rounding in the x steps
            // never carries over to the next row.
            int r = fixed(valueAt(red, start, y));
            int g = fixed(valueAt(green, start, y));
            int b = fixed(valueAt(blue, start, y));
            for (int x = start; x < end; x++) {
                // channel clamps, since spans cut at pixel edges can sample slightly outside the
                // corners' range.
                plot(pixels, offset + x, channel(r) << 16 | channel(g) << 8 | channel(b));
                r += stepRed;
                g += stepGreen;
                b += stepBlue;
            }
        }
    }

    /**
     * Draws a triangle shaded between three 16-bit HSL colours. The packed values are
     * interpolated, so corners that differ only in lightness blend smoothly.
     */
    final void fillGouraudHsl(int y0, int y1, int y2, int x0, int x1, int x2, int colour0, int colour1, int colour2) {
        if (!setup(y0, y1, y2, x0, x1, x2)) {
            return;
        }

        int[] pixels = pixels();
        int[] palette = palette();
        // The packed value is interpolated as one number, so hue and saturation bits blend along
        // with the lightness in the low 7 bits.
        double[] hsl = gradient(colour0 & 0xffff, colour1 & 0xffff, colour2 & 0xffff);
        int step = fixed(hsl[1]);
        for (int y = firstRow(); y < lastRow(); y++) {
            int start = spanStart(y);
            int end = spanEnd(y);
            int offset = rowOffsets[y];
            int value = fixed(valueAt(hsl, start, y));
            for (int x = start; x < end; x++) {
                // Clamped to 0..0xffff so that an overshoot at a span's end cannot index past the
                // palette.
                int colour = value >> 16;
                if (colour < 0) {
                    colour = 0;
                } else if (colour > 0xffff) {
                    colour = 0xffff;
                }

                plot(pixels, offset + x, palette[colour]);
                value += step;
            }
        }
    }

    /**
     * Draws a textured triangle. shade0 to shade2 are the corners' shades (low 7 bits, 64 leaves
     * the texel unchanged); P, M and N are given as their view-space x, y and z.
     */
    final void fillTextured(int y0, int y1, int y2, int x0, int x1, int x2, int shade0, int shade1, int shade2, int xP, int xM, int xN, int yP, int yM, int yN, int zP, int zM, int zN, int textureId) {
        fillTexturedFogged(y0, y1, y2, x0, x1, x2, 0, 0, 0, 0, shade0, shade1, shade2, xP, xM, xN, yP, yM, yN, zP, zM, zN, textureId);
    }

    /**
     * The same as fillTextured, with each corner also faded towards fogColour (RGB) by its fog
     * level, 0 for none and 255 for all fog.
     */
    final void fillTexturedFogged(int y0, int y1, int y2, int x0, int x1, int x2, int fogColour, int fog0, int fog1, int fog2, int shade0, int shade1, int shade2, int xP, int xM, int xN, int yP, int yM, int yN, int zP, int zM, int zN, int textureId) {
        int[] texels = texturePixels(textureId);
        if (texels == null) {
            // Until the texture loads, its average colour stands in, lit like the texels would be.
            int average = textureColour(textureId);
            // 0xff80 keeps hue and saturation; only the 7 lightness bits take the shade.
            int colour0 = average & 0xff80 | litLightness(average, shade0);
            int colour1 = average & 0xff80 | litLightness(average, shade1);
            int colour2 = average & 0xff80 | litLightness(average, shade2);
            // Fog is applied in RGB, so a fogged fallback turns each corner into RGB through the
            // palette first and shades in RGB.
            if (fog0 == 0 && fog1 == 0 && fog2 == 0) {
                fillGouraudHsl(y0, y1, y2, x0, x1, x2, colour0, colour1, colour2);
            } else {
                int[] palette = palette();
                fillGouraud(y0, y1, y2, x0, x1, x2, fade(palette[colour0], fogColour, fog0), fade(palette[colour1], fogColour, fog1),
                        fade(palette[colour2], fogColour, fog2));
            }

            return;
        }

        if (!setup(y0, y1, y2, x0, x1, x2)) {
            return;
        }

        int[] pixels = pixels();
        boolean opaque = isOpaque(textureId);
        // The & mask wrap repeats the texture only when size is a power of two; for example, 128 x
        // 128 gives mask 127.
        int size = (int) Math.sqrt(texels.length);
        int mask = size - 1;
        double[] shade = gradient(shade0 & 127, shade1 & 127, shade2 & 127);
        double[] fog = gradient(fog0, fog1, fog2);
        int stepShade = fixed(shade[1]);
        int stepFog = fixed(fog[1]);
        // When no corner has fog, fade is skipped for every pixel.
        boolean fogged = fog0 != 0 || fog1 != 0 || fog2 != 0;
        fogColour &= 0xffffff;

        // The texture plane: U = M - P and V = N - P. For the view ray d through a pixel,
        // u = d.(V x P) / d.(U x V) and v = d.(P x U) / d.(U x V), each dot product linear in the
        // pixel position.
        double ux = xM - xP, uy = yM - yP, uz = zM - zP;
        double vx = xN - xP, vy = yN - yP, vz = zN - zP;
        double denX = uy * vz - uz * vy, denY = uz * vx - ux * vz, denZ = ux * vy - uy * vx;
        double nuX = vy * zP - vz * yP, nuY = vz * xP - vx * zP, nuZ = vx * yP - vy * xP;
        double nvX = yP * uz - zP * uy, nvY = zP * ux - xP * uz, nvZ = xP * uy - yP * ux;
        double scaleX = viewScaleX();
        double scaleY = viewScaleY();
        // One pixel to the right moves the ray's x by 1 / scaleX. den, nu and nv are linear in
        // that x, so each changes by a fixed step.
        double rayStep = 1.0D / scaleX;
        for (int y = firstRow(); y < lastRow(); y++) {
            int start = spanStart(y);
            int end = spanEnd(y);
            int offset = rowOffsets[y];
            // The view ray through the span's first pixel, taken at z = 1.
            double rayX = (start - centerX) / scaleX;
            double rayY = (y - centerY) / scaleY;
            double den = denX * rayX + denY * rayY + denZ;
            double nu = nuX * rayX + nuY * rayY + nuZ;
            double nv = nvX * rayX + nvY * rayY + nvZ;
            double denStep = denX * rayStep;
            double nuStep = nuX * rayStep;
            double nvStep = nvX * rayStep;
            int light = fixed(valueAt(shade, start, y));
            int level = fixed(valueAt(fog, start, y));
            for (int x = start; x < end; x++) {
                // den is 0 when the ray runs parallel to the texture plane. The pixel is skipped,
                // but the steps below still advance.
                if (den != 0.0D) {
                    // floor, not a cast, so a coordinate just below 0 wraps to size - 1 instead of
                    // truncating to 0. For example, -0.01 * 128 floors to -1, and -1 & 127 gives
                    // 127.
                    int tu = (int) Math.floor(nu / den * size) & mask;
                    int tv = (int) Math.floor(nv / den * size) & mask;
                    int texel = texels[tv * size + tu];
                    // A transparent texel leaves the buffer pixel untouched.
                    if (opaque || texel != 0) {
                        // Only the lower bound is clamped here; channel clamps the product at 255.
                        int l = light >> 16;
                        if (l < 0) {
                            l = 0;
                        }

                        // c * l << 10 is c * l / 64 in 16.16. Texel 200 at shade 64 stays 200; at
                        // shade 96 it gives 300, which clamps to 255.
                        int colour = channel((texel >> 16 & 255) * l << 10) << 16 | channel((texel >> 8 & 255) * l << 10) << 8 | channel((texel & 255) * l << 10);
                        if (fogged) {
                            colour = fade(colour, fogColour, level >> 16);
                        }

                        plot(pixels, offset + x, colour);
                    }
                }

                den += denStep;
                nu += nuStep;
                nv += nvStep;
                light += stepShade;
                level += stepFog;
            }
        }
    }

    /**
     * The lightness a texture's average colour takes under a shade, by the same rule as the
     * texels: 64 keeps it, and the result stays within 0..127.
     */
    private static int litLightness(int hsl, int shade) {
        // For example, lightness 100 under shade 96 gives 150, which is capped to 127.
        int lightness = (hsl & 127) * (shade & 127) >> 6;
        return lightness > 127 ? 127 : lightness;
    }

    /** Fades an RGB colour towards fogColour by level / 256. */
    private static int fade(int colour, int fogColour, int level) {
        // Level 0 or below leaves the colour as it is, minus any top byte.
        if (level <= 0) {
            return colour & 0xffffff;
        }

        // Raised to 256 so that full fog gives exactly fogColour: keep becomes 0 and fog * 256 >>
        // 8 is fog.
        if (level > 255) {
            level = 256;
        }

        int keep = 256 - level;
        // For example, level 128 fades red 200 towards fog red 0 as (200 * 128 + 0 * 128) >> 8 =
        // 100.
        return ((colour >> 16 & 255) * keep + (fogColour >> 16 & 255) * level >> 8) << 16
                | ((colour >> 8 & 255) * keep + (fogColour >> 8 & 255) * level >> 8) << 8
                | (colour & 255) * keep + (fogColour & 255) * level >> 8;
    }

    /** Writes one pixel with the current alpha and blending. */
    private void plot(int[] pixels, int index, int colour) {
        // Additive mode: the colour, weighted by 256 - alpha, is added to the pixel and each
        // channel stops at 255.
        if (fixedAlpha && alpha != 0) {
            int weight = 256 - alpha;
            int pixel = pixels[index];
            int r = (pixel >> 16 & 255) + ((colour >> 16 & 255) * weight >> 8);
            int g = (pixel >> 8 & 255) + ((colour >> 8 & 255) * weight >> 8);
            int b = (pixel & 255) + ((colour & 255) * weight >> 8);
            pixels[index] = (r > 255 ? 255 : r) << 16 | (g > 255 ? 255 : g) << 8 | (b > 255 ? 255 : b);
        } else if (alpha == 0) {
            pixels[index] = colour;
        } else {
            // The old pixel keeps weight alpha and the new colour gets 256 - alpha, so alpha 128
            // blends 200 and 100 to 150.
            int keep = alpha;
            int weight = 256 - alpha;
            int pixel = pixels[index];
            // Red and blue share one multiply. Each is under 256 times a total weight of 256, so
            // each fits in its own 16-bit lane without overlap.
            pixels[index] = ((colour & 0xff00ff) * weight + (pixel & 0xff00ff) * keep & 0xff00ff00
                    | (colour & 0xff00) * weight + (pixel & 0xff00) * keep & 0xff0000) >>> 8;
        }
    }

    /**
     * Sorts the corners by y and stores the plane-equation terms that attribute gradients use.
     * False for a triangle of no area or one wholly above or below the drawing area.
     */
    private boolean setup(int y0, int y1, int y2, int x0, int x1, int x2) {
        // Every fill rewrites the shared triangle fields, so one instance draws one fill at a
        // time. The determinant is taken in long because the product of two int differences can
        // overflow int.
        long det = (long) (x1 - x0) * (y2 - y0) - (long) (x2 - x0) * (y1 - y0);
        // A zero determinant means no area; gradient also divides by it.
        if (det == 0L) {
            return false;
        }

        this.x0 = x0;
        this.y0 = y0;
        this.dx10 = x1 - x0;
        this.dy10 = y1 - y0;
        this.dx20 = x2 - x0;
        this.dy20 = y2 - y0;
        this.invDet = 1.0D / det;
        // On equal y the earlier corner stays on top.
        if (y0 <= y1 && y0 <= y2) {
            topY = y0;
            topX = x0;
            if (y1 <= y2) {
                midY = y1;
                midX = x1;
                bottomY = y2;
                bottomX = x2;
            } else {
                midY = y2;
                midX = x2;
                bottomY = y1;
                bottomX = x1;
            }
        } else if (y1 <= y2) {
            topY = y1;
            topX = x1;
            if (y0 <= y2) {
                midY = y0;
                midX = x0;
                bottomY = y2;
                bottomX = x2;
            } else {
                midY = y2;
                midX = x2;
                bottomY = y0;
                bottomX = x0;
            }
        } else {
            topY = y2;
            topX = x2;
            if (y0 <= y1) {
                midY = y0;
                midX = x0;
                bottomY = y1;
                bottomX = x1;
            } else {
                midY = y1;
                midX = x1;
                bottomY = y0;
                bottomX = x0;
            }
        }

        // Rows run from topY inclusive to bottomY exclusive, so two triangles that share a
        // horizontal edge do not both draw it.
        return bottomY > 0 && topY < height && firstRow() < lastRow();
    }

    private int firstRow() {
        return topY < 0 ? 0 : topY;
    }

    private int lastRow() {
        return bottomY > height ? height : bottomY;
    }

    /** The x of edge (xa, ya) to (xb, yb) at row y, in 16.16 fixed point. */
    private static long edgeX(int xa, int ya, int xb, int yb, int y) {
        // Computed in long so that a difference shifted by 16 and multiplied by the row offset
        // cannot overflow. yb - ya is never 0: setup rejects a flat triangle, and shortEdge picks
        // only an edge whose y range holds y.
        return ((long) xa << 16) + ((long) (xb - xa) << 16) * (y - ya) / (yb - ya);
    }

    /** The first pixel of row y, cut to the drawing area. */
    private int spanStart(int y) {
        // The long edge may lie on either side, so both edges are compared. Shifting right by 16
        // rounds towards minus infinity.
        int x = (int) (Math.min(longEdge(y), shortEdge(y)) >> 16);
        return x < 0 ? 0 : x;
    }

    /** One past the last pixel of row y, cut to the drawing area. */
    private int spanEnd(int y) {
        // The span covers start to end - 1, which leaves a shared vertical edge to one triangle
        // only.
        int x = (int) (Math.max(longEdge(y), shortEdge(y)) >> 16);
        return x > clipWidth ? clipWidth : x;
    }

    private long longEdge(int y) {
        return edgeX(topX, topY, bottomX, bottomY, y);
    }

    private long shortEdge(int y) {
        return y < midY ? edgeX(topX, topY, midX, midY, y) : edgeX(midX, midY, bottomX, bottomY, y);
    }

    /** The value at corner 0 and its steps in x and y, for corner values a0, a1 and a2. */
    private double[] gradient(int a0, int a1, int a2) {
        double d10 = a1 - a0;
        double d20 = a2 - a0;
        // Solves a0 + gx * (x - x0) + gy * (y - y0) through the three corners. For corners
        // (0,0)=0, (10,0)=100 and (0,10)=0, det is 100, gx is 10 and gy is 0.
        return new double[] {a0, (d10 * dy20 - d20 * dy10) * invDet, (d20 * dx10 - d10 * dx20) * invDet};
    }

    private double valueAt(double[] gradient, int x, int y) {
        return gradient[0] + (x - x0) * gradient[1] + (y - y0) * gradient[2];
    }

    private static int fixed(double value) {
        // Truncates towards zero into 16.16 fixed point.
        return (int) (value * 65536.0D);
    }

    /** A 16.16 channel value as 0..255. */
    private static int channel(int value) {
        value >>= 16;
        return value < 0 ? 0 : value > 255 ? 255 : value;
    }
}
