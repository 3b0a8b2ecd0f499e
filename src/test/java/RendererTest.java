import static org.junit.Assert.*;

import java.awt.Canvas;
import org.junit.Test;

/**
 * The software toolkit and what draws through it: fills, lines and the clip rectangle, the
 * polygon, texture and byte-buffer rasterizers, sprites and their blits, text, the software model
 * path, and the fall-back from the GL toolkit.
 */
public class RendererTest {
    private static final int RED = 0xff0000;
    private static final int GREEN = 0x00ff00;
    private static final int BLUE = 0x0000ff;

    private static Canvas canvas(int width, int height) {
        Canvas canvas = new Canvas();
        canvas.setSize(width, height);
        return canvas;
    }

    private static CanvasRenderer renderer(int width, int height) {
        return new CanvasRenderer(canvas(width, height), new Config());
    }

    private static int at(SoftwareRenderer renderer, int x, int y) {
        // Row-major with stride width: (1, 1) on a screen 8 wide is index 9.
        return renderer.pixels[x + y * renderer.width];
    }

    private static int count(int[] pixels, int value) {
        int n = 0;
        for (int pixel : pixels) {
            if (pixel == value) {
                n++;
            }
        }
        return n;
    }

    /** The pixels of colour are exactly those of the area from (left, top) to (right, bottom). */
    private static void assertArea(SoftwareRenderer renderer, int colour, int left, int top, int right, int bottom) {
        for (int y = 0; y < renderer.height; y++) {
            for (int x = 0; x < renderer.width; x++) {
                // Right and bottom are exclusive; pixels outside must not hold the colour either.
                boolean inside = x >= left && x < right && y >= top && y < bottom;
                assertEquals("pixel " + x + "," + y, inside, at(renderer, x, y) == colour);
            }
        }
    }

    /** A font of format 0: fixed spacing, every character advance wide, ascent base. */
    private static GraphicsContext font(int advance, int base) {
        // Two leading bytes, one advance per character code at 2 to 257, then one byte and four
        // more; index 261 holds the base.
        byte[] data = new byte[2 + 256 + 1 + 4];
        for (int i = 0; i < 256; i++) {
            data[2 + i] = (byte) advance;
        }
        data[258] = 10;
        data[261] = (byte) base;
        return new GraphicsContext(data);
    }

    private static TextureData glyph(int width, int height, int... mask) {
        TextureData glyph = new TextureData();
        glyph.width = width;
        glyph.height = height;
        // Mask values fill from the start row by row; cells past the mask stay palette index 0.
        glyph.indices = new byte[width * height];
        for (int i = 0; i < mask.length; i++) {
            glyph.indices[i] = (byte) mask[i];
        }
        glyph.palette = new int[] {0, 0xffffff};
        return glyph;
    }

    /** Glyph 'A' is 2 wide and 3 high: a full row, a left column, a full row. */
    private static Batch fontA(SoftwareRenderer renderer) {
        TextureData[] glyphs = new TextureData[256];
        for (int i = 0; i < 256; i++) {
            // Every other character gets an empty glyph, so a space still advances but draws
            // nothing.
            glyphs[i] = glyph(0, 0);
        }
        glyphs['A'] = glyph(2, 3, 1, 1, 1, 0, 1, 1);
        return renderer.createBatch(font(3, 3), glyphs, true);
    }

    /** A 100 by 100 square in the x/y plane, its two faces wound towards the camera or away. */
    private static Model2 square(boolean facing) {
        Model2 model = new Model2(4, 2, 0);
        int a = model.addVertex(-50, 0, (byte) -49, -50);
        int b = model.addVertex(50, 0, (byte) -49, -50);
        int c = model.addVertex(50, 0, (byte) -49, 50);
        int d = model.addVertex(-50, 0, (byte) -49, 50);
        if (facing) {
            // Only the order of the vertices differs between the two branches; it decides which
            // way a face counts as turned.
            model.addFace(-77, b, (byte) 0, (short) -1, (short) 127, (byte) 0, a, c, (byte) 0);
            model.addFace(-77, c, (byte) 0, (short) -1, (short) 127, (byte) 0, a, d, (byte) 0);
        } else {
            model.addFace(-77, c, (byte) 0, (short) -1, (short) 127, (byte) 0, a, b, (byte) 0);
            model.addFace(-77, d, (byte) 0, (short) -1, (short) 127, (byte) 0, a, c, (byte) 0);
        }
        return model;
    }

    /** Draws the model as ModelPart draws its sprites: camera pulled back to the near plane. */
    private static CanvasRenderer drawModel(Model2 source) {
        CanvasRenderer renderer = renderer(32, 32);
        renderer.setLight(16777215, 1.0F, 1.0F, 0, 0, 256);
        ModelHandle model = renderer.createModel(source, 2048, 0, 64, 768);
        // Centre (16, 16) and view scale 8, which the projected square's bounds depend on.
        renderer.setViewport(16, 16, 8, 8);
        renderer.setCameraTransform(renderer.getCurrentCamera());
        Camera camera = renderer.getCurrentCamera();
        camera.translate(0, 0, renderer.getNearPlane() - model.getScale());
        model.applyTransform(camera, null, renderer.getNearPlane(), 1);
        return renderer;
    }

    // ---- one test per job ----

    @Test
    public void softwareToolkitFillsDrawsLinesAndClips() {
        CanvasRenderer renderer = renderer(16, 8);
        // Width 3 and height 2 cover x 2 to 4 and rows 1 to 2.
        renderer.fillRect(2, 1, 3, 2, RED, 0);
        renderer.drawLine(0, 7, 7, 0, GREEN, 0);
        // Unlike fillRect, setClipRect takes right and bottom edges, not a size; the red and green
        // pixels lie left of x 8 and keep their colour.
        renderer.setClipRect(8, 0, 12, 4);
        renderer.fillRect(0, 0, 16, 8, BLUE, 0);

        assertArea(renderer, RED, 2, 1, 5, 3);
        for (int i = 0; i < 8; i++) {
            assertEquals("diagonal at x " + i, GREEN, at(renderer, i, 7 - i));
        }
        // The line's two ends are both drawn, giving 8 pixels.
        assertEquals(8, count(renderer.pixels, GREEN));
        assertArea(renderer, BLUE, 8, 0, 12, 4);
    }

    @Test
    public void polygonRasterizerFillsTriangleSpans() {
        CanvasRenderer renderer = renderer(16, 16);
        // Vertices (2, 2), (12, 2) and (2, 12) as x, y pairs; full alpha keeps drawn pixels apart
        // from the 0 background. Row 2 runs 10 pixels, x 2 to 11, and row 11 just 1.
        PolygonRasterizer.fillPolygon(renderer, new int[] {2, 2, 12, 2, 2, 12}, 0xff000000 | RED);

        // Row y runs from x 2 to the hypotenuse; the bottom vertex's row is not drawn.
        for (int y = 0; y < 16; y++) {
            int width = y >= 2 && y < 12 ? 12 - y : 0;
            int drawn = 0;
            for (int x = 0; x < 16; x++) {
                if (at(renderer, x, y) != 0) {
                    drawn++;
                    assertTrue("row " + y + " starts at x 2", x >= 2 && x < 2 + width);
                }
            }
            assertEquals("row " + y, width, drawn);
        }
    }

    @Test
    public void textureRasterizerMapsSpriteOntoRotatedQuad() {
        CanvasRenderer renderer = renderer(12, 8);
        Attachment sprite = renderer.createAttachment(new int[] {0xff000001, 0xff000002, 0, 0xff000004}, 0, 2, 2, 2);
        // Twice the size, unturned, centred on (8, 5): each texel covers 2 by 2 pixels.
        sprite.drawRotated(8f, 5f, 8192, 0);

        // Top texels 1 and 2 and bottom texels 0 and 4, each doubled; the 4 by 4 quad around (8,
        // 5) starts at (6, 3).
        int[][] expected = {{1, 1, 2, 2}, {1, 1, 2, 2}, {0, 0, 4, 4}, {0, 0, 4, 4}};
        for (int y = 0; y < 4; y++) {
            for (int x = 0; x < 4; x++) {
                int texel = expected[y][x];
                assertEquals("pixel " + x + "," + y, texel == 0 ? 0 : 0xff000000 | texel, at(renderer, 6 + x, 3 + y));
            }
        }
        // Of 16 covered pixels the 4 from transparent texel 0 stay 0, so 12 change.
        assertEquals(12 * 8 - 12, count(renderer.pixels, 0));
    }

    @Test
    public void softwareRasterizerFillsTriangleIntoByteBuffer() {
        SoftwareRasterizer raster = new SoftwareRasterizer((Renderer) null, 8, 8);
        raster.setViewport(0, -88, 8, 0, 8);
        // Corners (0,0), (8,8), (0,8) in the order TerrainGrid passes them.
        raster.drawTriangle(1685686832, 8, 0, 0, 8, 0, 8);

        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                // Only cells strictly below the diagonal are set; the diagonal cells themselves
                // stay 0.
                assertEquals("cell " + x + "," + y, x < y ? 1 : 0, raster.pixels[x + y * 8]);
            }
        }
    }

    @Test
    public void spriteFrameTriangleIsBlendedIntoTerrainBuffer() {
        SpriteFrame frame = new SpriteFrame(null, 8, 8);
        frame.setSpan(0, -1, 0, 8, 8);
        // Corners (0,0), (8,8), (0,8) in the order MapData passes them.
        frame.fillTriangle(8, 0, 86, 8, 0, 0, 8);
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                assertEquals("frame cell " + x + "," + y, x < y ? 1 : 0, frame.pixels[x + y * 8]);
            }
        }

        TerrainRenderer terrain = new TerrainRenderer(new RenderContext(), new MapData(new RenderContext(), 0, 0, 1, 1, new int[2][2], new int[2][2], 16));
        // 16 inner cells plus one border cell on each side; a blit at (3, 4) therefore lands at
        // buffer (4, 5).
        assertEquals(18, terrain.stride);
        terrain.blitClipped(2, frame, 3, 4);
        // The second blit adds onto the first instead of replacing it, so covered cells reach 2.
        terrain.blitClipped(2, frame, 3, 4);
        // Each blit adds the frame, one cell in from the border.
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                assertEquals("buffer cell " + x + "," + y, x < y ? 2 : 0, terrain.buffer[4 + x + (5 + y) * 18]);
            }
        }
    }

    @Test
    public void spriteDrawnOverScreenKeepsTransparentTexels() {
        CanvasRenderer renderer = renderer(8, 6);
        renderer.clearScreen(BLUE);
        int[] argb = {0xffff0000, 0x00123456, 0xff00ff00, 0xff000000};
        Attachment sprite = renderer.createAttachment(argb, 0, 2, 2, 2);
        sprite.draw(3, 2);

        // Every alpha is either 0 or 0xff, so the sprite needs no per-texel blending.
        assertTrue(sprite instanceof OpaqueTexture);
        assertEquals(0xffff0000, at(renderer, 3, 2));
        // Alpha 0 hides the texel whatever its colour bits hold.
        assertEquals(BLUE, at(renderer, 4, 2));
        assertEquals(0xff00ff00, at(renderer, 3, 3));
        // Opaque black stays visible, nudged to blue 1 so that it differs from transparent 0.
        assertEquals(0xff000001, at(renderer, 4, 3));
        // Three texels cover blue; 48 - 3 are left.
        assertEquals(8 * 6 - 3, count(renderer.pixels, BLUE));
    }

    @Test
    public void textIsDrawnWithFontAdvancesAndGlyphMasks() {
        CanvasRenderer renderer = renderer(12, 6);
        Batch font = fontA(renderer);
        assertTrue(font instanceof RenderBatchPlain);
        // Baseline 4 with ascent 3 puts glyph tops on row 1; each character and the space
        // advance 3.
        font.drawText(0, -1, 1, "AA A", 4, 0xff000007);

        String[] expected = {
            "............",
            ".##.##....##",
            ".#..#.....#.",
            ".##.##....##",
            "............",
        };
        for (int y = 0; y < expected.length; y++) {
            for (int x = 0; x < 12; x++) {
                int want = expected[y].charAt(x) == '#' ? 0xff000007 : 0;
                assertEquals("pixel " + x + "," + y, want, at(renderer, x, y));
            }
        }
    }

    /** Wrapping measures the euro tag as the one euro character, like any other character. */
    @Test
    public void wrappedTextMeasuresTheEuroTag() {
        String[] lines = new String[4];
        // With advance 3, "a", the euro character and "b" take 9, which fits exactly; "c" goes to
        // the second line.
        assertEquals(2, font(3, 4).wrapLines(lines, null, -1, "a<euro>b c", new int[] {9}));
        assertEquals("c", lines[1]);
    }

    @Test
    public void modelIsDrawnThroughSoftwareModelPath() {
        CanvasRenderer renderer = drawModel(square(true));
        // The square spans +-50 at depth 100; with view scale 8 and the near plane 50 as the
        // fixed divisor it projects to +-8 pixels around the centre (16, 16).
        for (int y = 0; y < 32; y++) {
            for (int x = 0; x < 32; x++) {
                // Columns and rows 8 to 23 are the 16 pixels of +-8 around 16.
                boolean inside = x >= 8 && x < 24 && y >= 8 && y < 24;
                assertEquals("pixel " + x + "," + y, inside, at(renderer, x, y) != 0);
            }
        }
    }

    @Test
    public void glToolkitCannotStartSoSoftwareToolkitIsUsed() {
        Canvas canvas = canvas(8, 4);
        Config config = new Config();
        try {
            PolygonRenderer.createGlContext(0, null, 0, canvas, config);
            fail("the stand-in GL makes no context");
        } catch (WrappedThrowable expected) {
            assertTrue(expected.message, expected.message.startsWith("eu.A("));
        }

        Toolkit toolkit = BaseRenderer.createRenderer(config, (byte) 56, canvas, false);
        assertTrue(toolkit instanceof CanvasRenderer);
        assertFalse(((SoftwareRenderer) toolkit).isAccelerated());
        toolkit.fillRect(1, 1, 2, 2, RED, 0);
        // Index 1 + 8 is (1, 1) on this screen 8 wide.
        assertEquals(RED, ((SoftwareRenderer) toolkit).pixels[1 + 8]);
        assertEquals(4, count(((SoftwareRenderer) toolkit).pixels, RED));
    }

    @Test
    public void preferencesMakeTheSoftwareToolkitWhenNoOtherCanBeMade() {
        // These static fields must be set before Preferences.apply reads them.
        TextureCache2.j = canvas(400, 100);
        sh.textureProvider = new ArchiveTextureProvider();
        // Each request after the first finds a toolkit in place, which lets the loop check that it
        // is replaced and released.
        for (int wanted : new int[] {1, 2, 0}) {
            Toolkit before = jv.toolkit;
            Preferences.apply(false, (byte) -124, wanted);
            assertTrue(jv.toolkit instanceof CanvasRenderer);
            assertSame(sh.textureProvider, jv.toolkit.scene);
            assertEquals(0, ModelOptions.currentToolkit);
            assertFalse(jv.toolkit.isReady());
            if (before != null) {
                assertNotSame(before, jv.toolkit);
                assertTrue("the toolkit before is released", before.isReady());
            }
        }

        // Session 1's loading screen: the bar in the middle, filled up to LoadingProgress.percent
        // percent, and the text centred on it with the toolkit's font, its baseline 22 below the
        // bar's top.
        LoadingProgress.percent = 50;
        SoftwareRenderer toolkit = (SoftwareRenderer) jv.toolkit;
        SceneCache.lastMessage = "A";
        ToolkitLoadingScreen.drawLoadingScreen(jv.toolkit, fontA(toolkit), (byte) 17, true, 0xff00ff00, RED | 0xff000000, BLUE | 0xff000000);
        // The bar's top is row 32, so the baseline is 54 and glyph tops with ascent 3 sit on row
        // 51; the 2-wide glyph centred on x 200 covers x 199 and 200.
        assertEquals(GREEN, at(toolkit, 199, 51) & 0xffffff);
        assertEquals(GREEN, at(toolkit, 200, 51) & 0xffffff);
        assertEquals(GREEN, at(toolkit, 199, 52) & 0xffffff);
        assertEquals(GREEN, at(toolkit, 200, 53) & 0xffffff);
        // Five pixels are exactly the set cells of the 'A' mask.
        assertEquals(5, count(toolkit.pixels, GREEN | 0xff000000));
        // With no message the second draw has no text; resetting here also keeps this static field
        // from reaching other tests.
        SceneCache.lastMessage = null;
        ToolkitLoadingScreen.drawLoadingScreen(jv.toolkit, fontA(toolkit), (byte) 17, true, 0xff00ff00, RED | 0xff000000, BLUE | 0xff000000);
        // The frame's outer corners are (48, 32) and (351, 65); the red fill starts 2 pixels
        // inside at (50, 34) and is 30 rows high.
        assertEquals(BLUE, at(toolkit, 48, 32) & 0xffffff);
        assertEquals(BLUE, at(toolkit, 48 + 303, 32 + 33) & 0xffffff);
        assertEquals(RED, at(toolkit, 50, 34) & 0xffffff);
        // At 50 percent of the 300-wide inner bar the fill covers 150 columns, x 50 to 199, so x
        // 200 stays 0 and 150 * 30 pixels are red.
        assertEquals(RED, at(toolkit, 50 + 149, 34 + 29) & 0xffffff);
        assertEquals(0, at(toolkit, 50 + 150, 34) & 0xffffff);
        assertEquals(0, at(toolkit, 10, 10) & 0xffffff);
        int filled = 0;
        for (int pixel : toolkit.pixels) {
            if ((pixel & 0xffffff) == RED) {
                filled++;
            }
        }
        assertEquals(150 * 30, filled);

        GameState.setState(2, -95);
        assertEquals(2, ConnectionCounter.pendingSession);
    }

    // ---- rules and branches ----

    @Test
    public void clipRectangleEdgesBoundEveryDraw() {
        CanvasRenderer renderer = renderer(10, 10);
        // setClip only narrows; setClipRect replaces and is clamped to the screen.
        renderer.setClipRect(2, 2, 8, 8);
        renderer.setClip(0, 3, 10, 10);
        int[] clip = new int[4];
        renderer.getClip(clip);
        // setClip's 0 and 10 lie outside the current clip, so only its top 3 narrows it.
        assertArrayEquals(new int[] {2, 3, 8, 8}, clip);
        renderer.setClipRect(-5, -5, 50, 50);
        renderer.getClip(clip);
        assertArrayEquals(new int[] {0, 0, 10, 10}, clip);

        // Right and bottom edges are exclusive; spans and lines past every edge are cut.
        renderer.setClipRect(2, 3, 8, 7);
        renderer.fillRect(-4, -4, 30, 30, RED, 0);
        assertArea(renderer, RED, 2, 3, 8, 7);
        renderer.resetClip();
        renderer.setClipRect(2, 3, 8, 7);
        renderer.drawLine(-20, 0, 20, 0, GREEN, 0);
        renderer.drawLine(5, 20, 5, -20, GREEN, 0);
        renderer.drawLine(-10, -10, 20, 20, GREEN, 0);
        // Only the vertical's rows 3 to 6 and the diagonal's (3,3) to (6,6) are inside; they
        // share (5,5).
        assertEquals(7, count(renderer.pixels, GREEN));
        for (int i = 3; i < 7; i++) {
            assertEquals("vertical at y " + i, GREEN, at(renderer, 5, i));
            assertEquals("diagonal at " + i, GREEN, at(renderer, i, i));
        }
        // A rectangle wholly outside the clip draws nothing and does not fail.
        renderer.fillRect(9, 9, 5, 5, BLUE, 0);
        // Zero width draws nothing.
        renderer.fillRect(3, 4, 0, 2, BLUE, 0);
        assertEquals(0, count(renderer.pixels, BLUE));
    }

    @Test
    public void blendModesMixOrAddByAlpha() {
        CanvasRenderer renderer = renderer(4, 1);
        renderer.clearScreen(0x204060);
        // Mode 1 with alpha 128 keeps half of each side.
        renderer.fillRect(0, 0, 1, 1, 0x80ffffff, 1);
        // Mode 1 mixes each channel as screen * (256 - alpha) / 256 + colour * alpha / 256,
        // truncated: red 0x20 keeps 16 and 0xff gives 127, so 143 = 0x8f; green 32 + 127 = 0x9f,
        // blue 48 + 127 = 0xaf.
        assertEquals(0x8f9faf, at(renderer, 0, 0) & 0xffffff);
        // Mode 1 with alpha 255 writes the colour as it is.
        renderer.drawHLine(1, 0, 1, 0xff123456, 1);
        assertEquals(0xff123456, at(renderer, 1, 0));
        // Mode 2 adds per channel and saturates at 255.
        renderer.drawVLine(2, 0, 1, 0xf0f010, 2);
        // Red 0x20 + 0xf0 and green 0x40 + 0xf0 both pass 255 and saturate to 0xff, while blue
        // 0x60 + 0x10 = 0x70 stays below the limit.
        assertEquals(0xffff70, at(renderer, 2, 0));
        // Mode 0 ignores alpha.
        renderer.fillRect(3, 0, 1, 1, 0x10abcdef, 0);
        assertEquals(0x10abcdef, at(renderer, 3, 0));
        try {
            renderer.fillRect(0, 0, 1, 1, RED, 3);
            fail("mode 3 is not a blend mode");
        } catch (IllegalArgumentException expected) {
        }

        // A sprite with partial alpha blends each texel by its own alpha.
        CanvasRenderer screen = renderer(2, 1);
        screen.clearScreen(0x000000);
        Attachment sprite = screen.createAttachment(new int[] {0x80ff0000, 0xff00ff00}, 0, 2, 2, 1);
        // Alpha 0x80 on a texel calls for blending per texel.
        assertTrue(sprite instanceof BlendTexture);
        sprite.draw(0, 0);
        // 0xff * 0x80 / 256 = 127 = 0x7f.
        assertEquals(0x7f0000, at(screen, 0, 0) & 0xffffff);
        // Even alpha 255 keeps 1/256 of the screen: full green over black becomes 254.
        assertEquals(0x00fe00, at(screen, 1, 0) & 0xffffff);
    }

    @Test
    public void emptyAndClippedSpritesDrawOnlyWhatIsVisible() {
        CanvasRenderer renderer = renderer(6, 6);
        renderer.clearScreen(BLUE);
        // A sprite with no pixels, one whose texels are all transparent, or one lying wholly
        // off screen draws nothing; the mode is only checked when something is visible.
        Attachment empty = renderer.createAttachment(new int[0], 0, 0, 0, 0);
        empty.draw(2, 2);
        Attachment clear = renderer.createAttachment(new int[] {0, 0x00ffffff, 0, 0x00123456}, 0, 2, 2, 2);
        clear.draw(2, 2);
        clear.drawScaled(0, 0, 6, 6);
        int[] texels = {0xff000001, 0xff000002, 0xff000003, 0xff000004};
        Attachment sprite = renderer.createAttachment(texels, 0, 2, 2, 2);
        // Both placements lie wholly off the 6 by 6 screen, so mode 99 is never checked.
        sprite.drawScanline(10, 10, 99, 0, 1);
        sprite.drawScanline(-2, 1, 99, 0, 1);
        assertEquals(36, count(renderer.pixels, BLUE));

        // Cut by the top-left corner of the clip, only the last texel shows, at the corner.
        renderer.setClipRect(1, 1, 5, 5);
        sprite.draw(0, 0);
        assertEquals(0xff000004, at(renderer, 1, 1));
        assertEquals(35, count(renderer.pixels, BLUE));
        // Cut by the bottom-right corner, only the first texel shows.
        sprite.draw(4, 4);
        assertEquals(0xff000001, at(renderer, 4, 4));
        assertEquals(34, count(renderer.pixels, BLUE));
    }

    @Test
    public void glyphsAreClippedAndBlendedByTextAlpha() {
        CanvasRenderer renderer = renderer(6, 4);
        Batch font = fontA(renderer);
        // Alpha 0 draws nothing at all.
        font.drawText(0, -1, 0, "A", 3, 0x00ffffff);
        // All 6 * 4 pixels are still 0.
        assertEquals(24, count(renderer.pixels, 0));

        // Cut at the left clip edge, the glyph's right column stays in place.
        renderer.setClipRect(1, 0, 6, 4);
        font.drawText(0, -1, 0, "A", 3, 0xff000009);
        assertEquals(0, at(renderer, 0, 0));
        // The glyph's right column is set only on rows 0 and 2, so 2 pixels show.
        assertEquals(0xff000009, at(renderer, 1, 0));
        assertEquals(0, at(renderer, 1, 1));
        assertEquals(0xff000009, at(renderer, 1, 2));
        assertEquals(2, count(renderer.pixels, 0xff000009));

        // A shadow goes one pixel down and right, under the glyph; a half-alpha colour mixes.
        renderer.resetClip();
        renderer.clearScreen(0);
        font.drawText(0, 0xff0000ff, 3, "A", 3, 0x80ff0000);
        // The glyph covers x 3 to 4 and rows 0 to 2; its shadow covers x 4 to 5 and rows 1 to 3.
        assertEquals(0x0000ff, at(renderer, 5, 3) & 0xffffff);
        assertEquals(0x7f0000, at(renderer, 3, 0) & 0xffffff);
        // Glyph cell (1, 1) is empty, so only the shadow of cell (0, 0) shows here.
        assertEquals(0x0000ff, at(renderer, 4, 1) & 0xffffff);
        // Glyph and shadow overlap here: half red over the blue shadow.
        assertEquals(0x7f007e, at(renderer, 4, 2) & 0xffffff);
    }

    @Test
    public void modelFacesTurnedAwayOrBehindTheCameraAreNotDrawn() {
        // Every one of the 32 * 32 pixels stays 0.
        assertEquals(32 * 32, count(drawModel(square(false)).pixels, 0));

        // With no vertices the model draws nothing and does not fail.
        assertEquals(32 * 32, count(drawModel(new Model2(0, 0, 0)).pixels, 0));
    }

    @Test
    public void polygonClipTableLimitsSpansAndMustCoverTheClip() {
        CanvasRenderer renderer = renderer(8, 4);
        int[] square = {0, 0, 8, 0, 8, 4, 0, 4};
        try {
            // Three entries cannot cover the four clip rows, so the call must fail before drawing
            // anything.
            PolygonRasterizer.fillPolygon(renderer, square, RED, new int[3], new int[3]);
            fail("one clip entry per clip row");
        } catch (IllegalStateException expected) {
        }

        // Per-row span limits, relative to the clip's left edge.
        renderer.setClipRect(2, 0, 8, 4);
        // Limits count from the clip's left edge x 2: row 0 runs 0 to 1, so 1 pixel at x 2; row 3
        // runs 3 to 9, so it starts at x 5 and is cut at the clip's right edge 8, leaving 3.
        PolygonRasterizer.fillPolygon(renderer, square, 0xff000000 | RED, new int[] {0, 1, 2, 3}, new int[] {1, 2, 3, 9});
        int[] starts = {2, 3, 4, 5};
        int[] widths = {1, 2, 3, 3};
        for (int y = 0; y < 4; y++) {
            for (int x = 0; x < 8; x++) {
                boolean inside = x >= starts[y] && x < starts[y] + widths[y];
                assertEquals("pixel " + x + "," + y, inside, at(renderer, x, y) != 0);
            }
        }
    }

    @Test
    public void terrainBlitIsClippedToTheBufferBorderAndNeedsModeTwo() {
        SpriteFrame frame = new SpriteFrame(null, 4, 4);
        frame.setSpan(0, -1, 0, 4, 4);
        java.util.Arrays.fill(frame.pixels, (byte) 1);
        TerrainRenderer terrain = new TerrainRenderer(new RenderContext(), new MapData(new RenderContext(), 0, 0, 1, 1, new int[2][2], new int[2][2], 16));

        // Mode 1 changes nothing; only mode 2 adds the frame into the buffer.
        terrain.blitClipped(1, frame, 0, 0);
        assertEquals(0, sum(terrain.buffer));

        // Placed 2 cells up and left of the inner area, only its bottom-right 2 by 2 lands, and
        // border cells stay 0.
        terrain.blitClipped(2, frame, -2, -2);
        assertEquals(4, sum(terrain.buffer));
        assertEquals(1, terrain.buffer[1 + 18]);
        assertEquals(1, terrain.buffer[2 + 2 * 18]);
        assertEquals(0, terrain.buffer[3 + 18]);
        // Past the bottom-right corner, the last inner row and column are the limit.
        terrain.blitClipped(2, frame, 14, 14);
        assertEquals(8, sum(terrain.buffer));
        assertEquals(1, terrain.buffer[16 + 16 * 18]);
        assertEquals(0, terrain.buffer[17 + 16 * 18]);
    }

    private static int sum(byte[] cells) {
        int total = 0;
        for (byte cell : cells) {
            total += cell;
        }
        return total;
    }
}
