import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

class pl {
    static int playerCount;
    static AsyncLoader loggedOutText = new AsyncLoader(" has logged out", null, null, null);

    /** Off-screen image the loading screen is drawn into before it is copied to the canvas. */
    private static BufferedImage image;

    /**
     * Draws the loading screen on the canvas (TextureCache2.j): a 304 by 34 bar in the middle,
     * outlined in outline, filled with fill up to percent, and text centred on it in textColour.
     * With redraw the whole canvas is cleared to black first; otherwise only the bar is drawn.
     */
    static void drawLoadingScreen(int percent, String text, Color textColour, int junk, Color outline, boolean redraw, Color fill) {
        // Until the canvas exists, nothing is drawn and no image is made.
        Component canvas = TextureCache2.j;
        if (canvas == null) {
            return;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        // A canvas that has not been laid out yet reports zero size. Skipping it avoids drawing
        // the bar at a negative position.
        if (width <= 0 || height <= 0) {
            return;
        }
        Graphics target = canvas.getGraphics();
        // getGraphics gives null for a component that is not displayable.
        if (target == null) {
            return;
        }
        // The finally block releases the canvas graphics even if drawing throws.
        try {
            // Clamped so that the fill is 0 to 300 pixels wide and stays inside the outline. For
            // example, 150 becomes 100, which gives a 300-pixel fill.
            if (percent < 0) {
                percent = 0;
            } else if (percent > 100) {
                percent = 100;
            }
            if (redraw) {
                // The canvas is cleared only on redraw; otherwise, whatever is already outside the
                // bar stays on the canvas.
                target.setColor(Color.black);
                target.fillRect(0, 0, width, height);
            }
            if (image == null) {
                // Made on the first call and then kept, so every later call must repaint all of
                // it.
                image = new BufferedImage(304, 34, BufferedImage.TYPE_INT_RGB);
            }
            Graphics graphics = image.getGraphics();
            graphics.setColor(Color.black);
            // Clears the image first, so a shorter fill than last time leaves none of the old fill
            // behind.
            graphics.fillRect(0, 0, 304, 34);
            graphics.setColor(outline);
            // drawRect spans width + 1 by height + 1, so 303 by 33 traces exactly the outer pixels
            // of the 304 by 34 image.
            graphics.drawRect(0, 0, 303, 33);
            graphics.setColor(fill);
            // The fill starts at 2, 2, leaving a one-pixel black gap inside the outline. At 100 it
            // covers x 2 to 301 and y 2 to 31.
            graphics.fillRect(2, 2, percent * 3, 30);
            // With null text, only the bar is drawn.
            if (text != null) {
                graphics.setFont(new Font("Helvetica", Font.BOLD, 13));
                FontMetrics metrics = graphics.getFontMetrics();
                graphics.setColor(textColour);
                // Text is centred across the 304 pixels with its baseline at y 22: text 100 wide
                // starts at x 102. Text wider than 304 gets a negative x and is clipped at both
                // edges.
                graphics.drawString(text, (304 - metrics.stringWidth(text)) / 2, 22);
            }
            // The image's graphics are released on every call, but the image itself is kept.
            graphics.dispose();
            // The bar sits one pixel above the canvas centre, since half of 34 is 17. On a 765 by
            // 503 canvas, its top left corner is at 230, 233.
            target.drawImage(image, width / 2 - 152, height / 2 - 18, null);
        } finally {
            target.dispose();
        }
    }

    static void b(int arg0) {
        // No caller shows more.
    }
}
